package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's native ad view, which no registry serves: only
 * its height types are used.
 */
public class NativeAdView {

    public enum Type {
        HEIGHT_100,
        HEIGHT_300
    }
}
