/*
 * Holds three long counters, totalUnit, usedUnit and count, readable from both Gson and Jackson:
 * Gson maps fields by their SerializedName keys, while Jackson builds instances through the
 * three-argument constructor. Instances are value objects whose equality and hash cover all three
 * counters.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BalanceUsage {

    @SerializedName(value = "count")
    private long count;
    @SerializedName(value = "totalUnit")
    private long totalUnit;
    @SerializedName(value = "usedUnit")
    private long usedUnit;

    public BalanceUsage() {
        // Mask 7 sets bits 1, 2 and 4, so every argument is replaced and all three counters start
        // at 0.
        this(0, 0, 0, 7, null);
    }

    public BalanceUsage(@JsonProperty("totalUnit") long totalUnit, @JsonProperty("usedUnit") long usedUnit, @JsonProperty("count") long count) {
        this.totalUnit = totalUnit;
        this.usedUnit = usedUnit;
        this.count = count;
    }

    // Each set bit of mask replaces the matching argument with its default value
    public BalanceUsage(long totalUnit, long usedUnit, long count, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? 0 : totalUnit, (mask & 2) != 0 ? 0 : usedUnit, (mask & 4) != 0 ? 0 : count);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BalanceUsage)) {
            return false;
        }
        BalanceUsage balanceUsage = (BalanceUsage) obj;
        // Equal only when all three counters match; subclasses cannot occur because the class is
        // final.
        return this.totalUnit == balanceUsage.totalUnit && this.usedUnit == balanceUsage.usedUnit && this.count == balanceUsage.count;
    }

    public final long getCount() {
        return this.count;
    }

    public final long getTotalUnit() {
        return this.totalUnit;
    }

    public final long getUsedUnit() {
        return this.usedUnit;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier fold in totalUnit, usedUnit, count order, over the same fields
        // that equals compares.
        return (((Long.hashCode(this.totalUnit) * 31) + Long.hashCode(this.usedUnit)) * 31) + Long.hashCode(this.count);
    }

    @Override
    public String toString() {
        return "BalanceUsage(totalUnit=" + this.totalUnit + ", usedUnit=" + this.usedUnit + ", count=" + this.count + ')';
    }

}
