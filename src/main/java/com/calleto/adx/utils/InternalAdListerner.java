/*
 * Two no-argument callbacks, onShow and onFalse, for internal ad reporting.
 */
package com.calleto.adx.utils;

public interface InternalAdListerner {
    public void onShow();
    public void onFalse();
}
