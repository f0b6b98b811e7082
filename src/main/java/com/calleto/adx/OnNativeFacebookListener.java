/*
 * Receives the next loaded Facebook NativeAd and its container, so the caller can render the ad
 * itself.
 */
package com.calleto.adx;

import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;

public interface OnNativeFacebookListener {
    public void onSuccess(NativeAd nativeAd, LinearLayout adContainer);
}
