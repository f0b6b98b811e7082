/*
 * Sends camera-screen events to Firebase Analytics, each carrying one "value" parameter.
 * logSettings' counterpart here, logCameraSettings, logs the lens mode and then the screen
 * orientation.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.os.Bundle;

import com.dorvira.cheek.App;
import com.dorvira.cheek.bitmap.DeviceOrientation;
import com.google.firebase.analytics.FirebaseAnalytics;

class CameraAnalytics {

    public static void logCameraSettings(Context context) {
        logCameraMode(context);
        logScreenMode(context);
    }

    public static void logCameraMode(Context context) {
        int mode;
        // Reads the lens from the app-wide camera model. Front logs 1, Back logs 0, and any other
        // enum constant logs -1.
        switch (App.getCameraModel().getLensFacing()) {

            case Front:
                mode = 1;
                break;

            case Back:
                mode = 0;
                break;

            default:
                mode = -1;
                break;
        }

        Bundle params = new Bundle();
        params.putInt("value", mode);

        FirebaseAnalytics.getInstance(context).logEvent("TO01_Camera_Mode_SS", params);
    }

    public static void logScreenMode(Context context) {
        // Only orientation 0 counts as portrait; every other value is reported as "Landscape".
        boolean isPortrait = DeviceOrientation.getOrientation() == 0;
        String mode = isPortrait ? "Portrait" : "Landscape";

        Bundle params = new Bundle();
        params.putString("value", mode);

        FirebaseAnalytics.getInstance(context).logEvent("TO02_Screen_Mode_SS", params);
    }

    /**
     * Logs 1 when isFront is true and 0 otherwise.
     */
    public static void logScreenSwitch(Context context, boolean isFront) {
        int value = isFront ? 1 : 0;

        Bundle params = new Bundle();
        params.putInt("value", value);

        FirebaseAnalytics.getInstance(context).logEvent("TO03_ScreenSwitch", params);
    }
}
