package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's native ad, which no registry serves. No ad is
 * ever served, so none is made; the type is only passed around.
 */
public class NativeAd {

    public enum MediaCacheFlag {
        ALL
    }
}
