/*
 * Pairs a non-null name with an int image value; equality and hash use both.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumItem {

    private String name;
    private int urlImage;

    /**
     * Fields are private and have no setters, so the values given here stay fixed for the object's
     * life.
     */
    public PremiumItem(String name, int urlImage) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.urlImage = urlImage;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumItem)) {
            return false;
        }
        PremiumItem premiumItem = (PremiumItem) obj;
        return Intrinsics.areEqual(this.name, premiumItem.name) && this.urlImage == premiumItem.urlImage;
    }

    public final String getName() {
        return this.name;
    }

    public final int getUrlImage() {
        return this.urlImage;
    }

    @Override
    public int hashCode() {
        // Example: for name "A" (hash 65) and urlImage 2, the result is 65 * 31 + 2 = 2017.
        return (this.name.hashCode() * 31) + Integer.hashCode(this.urlImage);
    }

    @Override
    public String toString() {
        return "PremiumItemList(name=" + this.name + ", urlImage=" + this.urlImage + ")";
    }

}
