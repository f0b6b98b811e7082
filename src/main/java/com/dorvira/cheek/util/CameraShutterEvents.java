/*
 * Logs the shot itself: one event for how the capture was triggered, then the focus mode and the
 * exposure setting read from the app's camera model. Each event carries a single "value" entry,
 * either a count of 1 or a label or flag derived from the current setting.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.os.Bundle;

import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

class CameraShutterEvents {

    public static void logShutterEvent(Context context, CameraEvent.CaptureTrigger trigger) {
        // A trigger outside the three cases logs no trigger event, but focus and brightness are
        // still logged below.
        switch (trigger) {
            case SHUTTER:
                logButtonShot(context);
                break;
            case TOUCH:
                logTouchShot(context);
                break;
            case VOLUME:
                logVolumeShot(context);
                break;
            default:
                break;
        }
        logFocus(context);
        logBrightness(context);
    }

    public static void logButtonShot(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("MA01_BtnShot", bundle);
    }

    public static void logVolumeShot(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("MA01_VolumeShot", bundle);
    }

    public static void logTouchShot(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("MA01_TouchShot", bundle);
    }

    public static void logTimerCancel(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("MA02_TimerCancel", bundle);
    }

    public static void logBrightness(Context context) {
        StringBuilder sb = new StringBuilder("");
        int progress = App.getCameraModel().getExposure();
        // Maps the exposure progress to a value in 0.1 steps: (progress - 50) * 0.04, rounded to
        // one decimal. For example, 50 gives 0 ("Default"), 30 gives -0.8 ("Minus_B"), 90 gives
        // 1.6 ("Plus_A") and 100 gives 2.0 ("Plus_A"). A value beyond plus or minus 2.0 gets only
        // "Plus_" or "Minus_".
        double logValue = Math.round((progress - 50) * 0.04f * 10.0) / 10.0;
        if (logValue == 0) {
            sb.append("Default");
        } else if (logValue < 0) {
            sb.append("Minus_");
            if (logValue >= -1.0) {
                sb.append("B");
            } else if (logValue >= -2.0) {
                sb.append("A");
            }
        } else if (logValue > 0) {
            sb.append("Plus_");
            if (logValue <= 1.0) {
                sb.append("B");
            } else if (logValue <= 2.0) {
                sb.append("A");
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("value", sb.toString());
        FirebaseAnalytics.getInstance(context).logEvent("MA03_Brightness_SS", bundle);
    }

    public static void logFocus(Context context) {
        // -1 is sent when the focus mode is neither Center (sent as 1) nor Non_center (sent as 0).
        int logValue = -1;
        switch (App.getCameraModel().getFocus()) {
            case Center:
                logValue = 1;
                break;
            case Non_center:
                logValue = 0;
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("value", logValue);
        FirebaseAnalytics.getInstance(context).logEvent("MA04_Focus_SS", bundle);
    }

}
