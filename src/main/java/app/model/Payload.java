/*
 * Immutable, serializable value holding a SKU id, a duration label, two float prices, a currency,
 * a countdown time and a payload string. The constructor rejects null for every string field,
 * which lets hashCode call hashCode on them without null guards. Equality and hash cover all seven
 * fields in the same order.
 */
package app.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Payload implements Serializable {
    private final String currency;
    private final long countdownTime;
    private final float originalPrice;
    private final String payload;
    private final String productDuration;
    private final float salePrice;
    private final String skuId;

    public Payload(String skuId, String productDuration, float originalPrice, float salePrice, String currency, long countdownTime, String payload) {
        // Only the four strings are checked; the float and long parameters are primitives and
        // cannot be null.
        Intrinsics.checkNotNullParameter(skuId, "skuId");
        Intrinsics.checkNotNullParameter(productDuration, "productDuration");
        Intrinsics.checkNotNullParameter(currency, "currency");
        Intrinsics.checkNotNullParameter(payload, "payload");
        this.skuId = skuId;
        this.productDuration = productDuration;
        this.originalPrice = originalPrice;
        this.salePrice = salePrice;
        this.currency = currency;
        this.countdownTime = countdownTime;
        this.payload = payload;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Payload)) {
            return false;
        }
        Payload payload = (Payload) obj;
        if (!Intrinsics.areEqual(this.skuId, payload.skuId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productDuration, payload.productDuration)) {
            return false;
        }
        // Float.compare rather than == makes NaN equal to itself and keeps 0.0f and -0.0f apart,
        // matching how Float.hashCode treats them so equal objects hash alike.
        if (Float.compare(this.originalPrice, payload.originalPrice) != 0) {
            return false;
        }
        if (Float.compare(this.salePrice, payload.salePrice) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, payload.currency)) {
            return false;
        }
        if (this.countdownTime != payload.countdownTime) {
            return false;
        }
        return Intrinsics.areEqual(this.payload, payload.payload);
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final float getOriginalPrice() {
        return this.originalPrice;
    }

    public final String getPayload() {
        return this.payload;
    }

    public final String getProductDuration() {
        return this.productDuration;
    }

    public final float getSalePrice() {
        return this.salePrice;
    }

    @Override
    public int hashCode() {
        // Folds the seven fields with multiplier 31 in constructor order; the string fields are
        // non-null by construction, so no null guard is needed.
        return (((((this.skuId.hashCode() * 31 + this.productDuration.hashCode()) * 31 + Float.hashCode(this.originalPrice)) * 31
                + Float.hashCode(this.salePrice)) * 31 + this.currency.hashCode()) * 31 + Long.hashCode(this.countdownTime)) * 31
                + this.payload.hashCode();
    }

    @Override
    public String toString() {
        // Prints every field, including the payload string, in constructor order.
        return "Payload(skuId=" + this.skuId + ", productDuration=" + this.productDuration + ", originalPrice=" + this.originalPrice + ", salePrice=" + this.salePrice + ", currency=" + this.currency + ", countdownTime=" + this.countdownTime + ", payload=" + this.payload + ")";
    }

}
