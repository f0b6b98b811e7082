package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network's native ads loader, which no registry serves: no
 * ad is ever served, so every load reports an error to the listener and there is no next ad.
 */
public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final String placementId;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int adCount) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag mediaCacheFlag) {
        listener.onAdError(new AdError(1, "No ad is served for " + placementId));
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
