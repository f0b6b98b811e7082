/*
 * Logs the camera's aspect-ratio and timer settings as labelled Firebase events, read from the
 * app's camera model at the time of the call.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.os.Bundle;

import com.dorvira.cheek.App;
import com.google.firebase.analytics.FirebaseAnalytics;

class ScreenEvents {

    public static void logOptions(Context context) {
        logScreenRate(context);
        logTimer(context);
    }

    public static void logScreenRate(Context context) {
        String logValue = null;
        // ratio_3_4 is labelled "4-3"; a ratio outside the three cases sends a null string under
        // "value".
        switch (App.getCameraModel().getAspectRatio()) {
            case ratio_full:
                logValue = "Full";
                break;
            case ratio_3_4:
                logValue = "4-3";
                break;
            case ratio_1_1:
                logValue = "1-1";
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("value", logValue);
        FirebaseAnalytics.getInstance(context).logEvent("MO01_Screen_Rate_SS", bundle);
    }

    public static void logTimer(Context context) {
        String logValue = null;
        // Each timer label is its seconds as text, with "0" for OFF; an unmatched index leaves the
        // value null.
        switch (App.getCameraModel().getTimerIndex()) {
            case OFF:
                logValue = "0";
                break;
            case s3:
                logValue = "3";
                break;
            case s5:
                logValue = "5";
                break;
            case s10:
                logValue = "10";
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("value", logValue);
        FirebaseAnalytics.getInstance(context).logEvent("MO02_Timer_SS", bundle);
    }

}
