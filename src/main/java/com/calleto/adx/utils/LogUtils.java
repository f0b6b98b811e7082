/*
 * Sends debug messages to Logcat, always under the tag adx.
 */
package com.calleto.adx.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "adx";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
