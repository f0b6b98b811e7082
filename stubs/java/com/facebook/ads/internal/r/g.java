package com.facebook.ads.internal.r;

/**
 * Stand-in for the Facebook Audience Network's internal ad size, which no registry serves, as
 * com.facebook.ads.AdSize uses it: a() is the width and b() the height; a(width, height) finds the
 * size with those sides, or null. Each size is read from its name; -1 is a width that fills the
 * container, and an interstitial fills the screen.
 */
public enum g {
    INTERSTITIAL(0, 0),
    BANNER_HEIGHT_50(-1, 50),
    BANNER_HEIGHT_90(-1, 90),
    RECTANGLE_HEIGHT_250(-1, 250),
    BANNER_320_50(320, 50);

    private final int width;
    private final int height;

    g(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    public static g a(int width, int height) {
        for (g size : values()) {
            if (size.width == width && size.height == height) {
                return size;
            }
        }
        return null;
    }
}
