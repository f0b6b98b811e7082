/*
 * Ad view callbacks: the Facebook native loader calls onDisplayed after ads load and onError on
 * failure.
 */
package com.calleto.adx;

public interface OnAdViewListener {
    public void onError(Ad ad);
    public void onReceived(Ad ad);
    public void onClick(Ad ad);
    public void onDisplayed(Ad ad);
}
