/*
 * Load outcome callback: onAd when an ad is available, onNoAd otherwise.
 */
package com.calleto.adx;

public interface OnLoadListener {
    public void onAd();
    public void onNoAd();
}
