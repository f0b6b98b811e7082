package com.facebook.ads;

import java.io.Serializable;

/**
 * Immutable pair of ints: getWidth() returns f and getHeight() returns g_3. Equality and hashing
 * use both fields.
 */
public class AdSize implements Serializable {
    @Deprecated
    public static final AdSize a;
    public static final AdSize c;
    public static final AdSize d;
    public static final AdSize b;
    public static final AdSize e;
    private final int g_3;
    private final int f;

    private AdSize(com.facebook.ads.internal.r.g internalAdSize) {
        this.f = internalAdSize.a();
        this.g_3 = internalAdSize.b();
    }

    public boolean equals(Object o) {
        boolean z = false;
        if (this == o) {
            z = true;
        } else if (o != null) {
            // Subclasses never equal an instance of this class, even with the same fields.
            if (getClass() != o.getClass()) {
                return z;
            }
            AdSize other = (AdSize) o;
            if (this.f != other.f) {
                return z;
            }
            if (this.g_3 != other.g_3) {
                return z;
            }
            z = true;
        }
        return z;
    }

    public int getHeight() {
        return this.g_3;
    }

    public int getWidth() {
        return this.f;
    }

    public int hashCode() {
        // Consistent with equals. For example, f = 2 and g_3 = 3 give 2 * 31 + 3 = 65.
        return (this.f * 31) + this.g_3;
    }

    public com.facebook.ads.internal.r.g toInternalAdSize() {
        return com.facebook.ads.internal.r.g.a(this.f, this.g_3);
    }

    static {
        b = new AdSize(com.facebook.ads.internal.r.g.INTERSTITIAL);
        c = new AdSize(com.facebook.ads.internal.r.g.BANNER_HEIGHT_50);
        d = new AdSize(com.facebook.ads.internal.r.g.BANNER_HEIGHT_90);
        e = new AdSize(com.facebook.ads.internal.r.g.RECTANGLE_HEIGHT_250);
        a = new AdSize(com.facebook.ads.internal.r.g.BANNER_320_50);
    }
}
