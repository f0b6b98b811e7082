/*
 * Immutable ad dimensions with five public constants, each built once in the static block from the
 * internal size constant of the same name. An instance keeps only a width and a height, so equals
 * and hashCode compare those two ints and nothing else. toInternalAdSize goes back the other way
 * by passing both numbers to the internal type's factory.
 */
package com.facebook.ads;

import java.io.Serializable;

/**
 * An ad's width and height, as its internal ad size gives them. Equality and hashing use both
 * fields.
 */
public class AdSize implements Serializable {
    @Deprecated
    public static final AdSize BANNER_320_50;
    public static final AdSize BANNER_HEIGHT_50;
    public static final AdSize BANNER_HEIGHT_90;
    public static final AdSize INTERSTITIAL;
    public static final AdSize RECTANGLE_HEIGHT_250;
    private final int height;
    private final int width;

    /**
     * Private, so the static block is the only source of instances.
     */
    private AdSize(com.facebook.ads.internal.r.g internalAdSize) {
        this.width = internalAdSize.a();
        this.height = internalAdSize.b();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null) {
            // Subclasses never equal an instance of this class, even with the same fields.
            if (getClass() != o.getClass()) {
                return false;
            }
            AdSize other = (AdSize) o;
            if (this.width != other.width) {
                return false;
            }
            if (this.height != other.height) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Example: width 320 and height 50 give 320 * 31 + 50 = 9970.
     */
    public int hashCode() {
        // Consistent with equals.
        return (this.width * 31) + this.height;
    }

    /**
     * Builds the internal value from the two stored ints, not from the constant this instance was
     * made from.
     */
    public com.facebook.ads.internal.r.g toInternalAdSize() {
        return com.facebook.ads.internal.r.g.a(this.width, this.height);
    }

    static {
        // Each blank final constant gets its single assignment here, when the class is
        // initialized.
        INTERSTITIAL = new AdSize(com.facebook.ads.internal.r.g.INTERSTITIAL);
        BANNER_HEIGHT_50 = new AdSize(com.facebook.ads.internal.r.g.BANNER_HEIGHT_50);
        BANNER_HEIGHT_90 = new AdSize(com.facebook.ads.internal.r.g.BANNER_HEIGHT_90);
        RECTANGLE_HEIGHT_250 = new AdSize(com.facebook.ads.internal.r.g.RECTANGLE_HEIGHT_250);
        BANNER_320_50 = new AdSize(com.facebook.ads.internal.r.g.BANNER_320_50);
    }
}
