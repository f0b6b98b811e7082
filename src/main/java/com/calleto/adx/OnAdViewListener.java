package com.calleto.adx;

public interface OnAdViewListener {
    public void onError(Ad paramAd);
    public void onReceived(Ad paramAd);
    public void onClick(Ad paramAd);
    public void onDisplayed(Ad paramAd);
}
