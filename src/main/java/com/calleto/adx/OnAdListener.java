/*
 * Callbacks for an interstitial ad being displayed and later dismissed.
 */
package com.calleto.adx;

public interface OnAdListener {
    public void onInterstitialDisplayed(Ad ad);
    public void onInterstitialDismissed(Ad ad);
}
