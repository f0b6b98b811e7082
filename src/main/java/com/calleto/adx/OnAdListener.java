package com.calleto.adx;

public interface OnAdListener {
    public void onInterstitialDisplayed(Ad paramAd);
    public void onInterstitialDismissed(Ad paramAd);
}
