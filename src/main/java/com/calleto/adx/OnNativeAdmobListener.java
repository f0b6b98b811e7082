/*
 * Receives a ready AdMob native view, either app-install or content format, together with the
 * container it is meant to go into, so the caller can place it.
 */
package com.calleto.adx;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public interface OnNativeAdmobListener {
    public void onAppInstallAdSuccess(NativeAppInstallAdView appInstallAdView, LinearLayout adContainer);
    public void onContentAdSuccess(NativeContentAdView contentAdView, LinearLayout adContainer);
}
