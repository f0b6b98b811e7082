package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network's scrolling row of native ads, which no registry
 * serves: no ad is ever served, so it is an empty view.
 */
public class NativeAdScrollView extends View {

    public NativeAdScrollView(Context context, NativeAdsManager adsManager, NativeAdView.Type type,
                              NativeAdViewAttributes attributes) {
        super(context);
    }
}
