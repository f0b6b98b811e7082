/*
 * Base class for ad formats. The constructor stores the context, ad type, ad id, settings map,
 * container layout and view listener, and each subclass supplies showAd. The constructor does not
 * set adSize or internalListener. bypassCount is a single static counter shared across every
 * instance.
 */
package com.calleto.adx;

import android.content.Context;
import android.widget.LinearLayout;

import com.calleto.adx.utils.InternalAdListerner;

import java.util.HashMap;

public abstract class BaseAd {

    public static int bypassCount;

    protected Context context;
    protected String adType;
    protected String adId;
    protected HashMap<String, String> settings;
    protected LinearLayout adContainer;
    protected OnAdViewListener adViewListener;
    protected InternalAdListerner internalListener;
    protected String adSize;

    public BaseAd(Context context, String adType, String adId, HashMap<String, String> settings, LinearLayout adContainer, OnAdViewListener adViewListener) {
        this.context = context;
        this.adType = adType;
        this.adId = adId;
        this.settings = settings;
        this.adContainer = adContainer;
        this.adViewListener = adViewListener;
    }

    public abstract void showAd();
}
