/*
 * Writes an ad request's type, placement id and status to the debug log.
 */
package com.calleto.adx.utils;

import android.content.Context;

public class NetworkUtils {

    public static void logAdRequest(Context context, String adType, String placementId, String status) {
        // The three values are joined with single spaces, for example "banner p1 loaded".
        LogUtils.log(adType + " " + placementId + " " + status);
    }
}
