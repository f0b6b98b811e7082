/*
 * Logs the current settings toggles from the app-wide camera model to Firebase Analytics. Each
 * event sends 1 when its flag is set and 0 otherwise. logSettings sends mirror mode, location,
 * watermark and sound, in that order.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.os.Bundle;

import com.dorvira.cheek.App;
import com.google.firebase.analytics.FirebaseAnalytics;

class SettingsAnalytics {

    public static void logSettings(Context context) {
        logMirrorMode(context);
        logLocation(context);
        logWatermark(context);
        logSound(context);
    }

    public static void logMirrorMode(Context context) {
        int mirror = App.getCameraModel().isSaveAsMirrorMode() ? 1 : 0;

        Bundle params = new Bundle();
        params.putInt("value", mirror);

        FirebaseAnalytics.getInstance(context).logEvent("PR01_MirrorMode_SS", params);
    }

    public static void logLocation(Context context) {
        int location = App.getCameraModel().isSaveLocation() ? 1 : 0;

        Bundle params = new Bundle();
        params.putInt("value", location);

        FirebaseAnalytics.getInstance(context).logEvent("PR02_Location_SS", params);
    }

    public static void logWatermark(Context context) {
        int watermark = App.getCameraModel().isAddWatermark() ? 1 : 0;

        Bundle params = new Bundle();
        params.putInt("value", watermark);

        FirebaseAnalytics.getInstance(context).logEvent("PR03_Watermark_SS", params);
    }

    public static void logSound(Context context) {
        // Here 1 means the shutter sound is disabled, the inverse of "sound on".
        int sound = App.getCameraModel().isDisableShutterSound() ? 1 : 0;

        Bundle params = new Bundle();
        params.putInt("value", sound);

        FirebaseAnalytics.getInstance(context).logEvent("PR04_Sound_SS", params);
    }
}
