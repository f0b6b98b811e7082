package com.facebook.ads;

import java.io.Serializable;

/**
 * Immutable pair of ints: getWidth() returns f and getHeight() returns g_3. Equality and hashing
 * use both fields.
 */
public class e implements Serializable {
    @Deprecated
    public static final e a;
    public static final e c;
    public static final e d;
    public static final e b;
    public static final e e;
    private final int g_3;
    private final int f;

    private e(com.facebook.ads.internal.r.g internalAdSize) {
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
            e other = (e) o;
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
        b = new e(com.facebook.ads.internal.r.g.INTERSTITIAL);
        c = new e(com.facebook.ads.internal.r.g.BANNER_HEIGHT_50);
        d = new e(com.facebook.ads.internal.r.g.BANNER_HEIGHT_90);
        e = new e(com.facebook.ads.internal.r.g.RECTANGLE_HEIGHT_250);
        a = new e(com.facebook.ads.internal.r.g.BANNER_320_50);
    }
}
