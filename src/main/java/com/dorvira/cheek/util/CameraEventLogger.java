/*
 * Logs the current filter's settings as Firebase events for either camera. It reads
 * FilterManager.getHome() when isFront is true and getPhoto() otherwise, and prefixes every event
 * name with the caller's string. Subclasses only fix isFront and the prefix: logAllEvents is the
 * batch entry that emits five level events and one preset event, while logPrefixedEvent records a
 * single named action. Each call reads the filter at that moment, so logging must happen before
 * the filter changes.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.os.Bundle;

import com.dorvira.cheek.filter.FilterManager;
import com.google.firebase.analytics.FirebaseAnalytics;

abstract class CameraEventLogger {

    public static void logAllEvents(Context context, boolean isFront, String analyticsPrefix) {
        // Adjust and preset events are logged only while the current filter is not the original;
        // with the original, this logs nothing.
        boolean isOriginal = (isFront ? FilterManager.getHome() : FilterManager.getPhoto())
                .getCurrentFilter().isOriginal();
        if (!isOriginal) {
            logFilterAdjust(context, isFront, analyticsPrefix);
            logEyeAdjust(context, isFront, analyticsPrefix);
            logLipAdjust(context, isFront, analyticsPrefix);
            logBlusherAdjust(context, isFront, analyticsPrefix);
            logSkinAdjust(context, isFront, analyticsPrefix);
            logPresetEvent(context, isFront, analyticsPrefix);
        }
    }

    /**
     * Turns the adjust level into a range label instead of sending the raw number. The checks run
     * in order, so 0 gives "00" and exactly 70 gives "Default" before any range test. For example,
     * 55 gives "41_60" and 75 gives "61_80"; a negative level lands in "01_20", and any level
     * above 80, even over 100, lands in "81_100".
     */
    public static void logFilterAdjust(Context context, boolean isFront, String analyticsPrefix) {
        int value = (isFront ? FilterManager.getHome() : FilterManager.getPhoto())
                .getCurrentFilter().getAdjustLevel();
        StringBuilder sb = new StringBuilder("");
        if (value == 0) {
            sb.append("00");
        } else if (value == 70) {
            sb.append("Default");
        } else if (value <= 20) {
            sb.append("01_20");
        } else if (value <= 40) {
            sb.append("21_40");
        } else if (value <= 60) {
            sb.append("41_60");
        } else if (value <= 80) {
            sb.append("61_80");
        } else {
            sb.append("81_100");
        }
        Bundle bundle = new Bundle();
        bundle.putString("value", sb.toString());
        // The event name is the prefix plus a fixed suffix; for example, "FA" gives
        // "FA01_Filter_Adjust_SS". The range label travels under the "value" key.
        FirebaseAnalytics.getInstance(context).logEvent(analyticsPrefix + "01_Filter_Adjust_SS",
                bundle);
    }

    /**
     * Same range labels as logFilterAdjust, applied to the iris point level.
     */
    public static void logEyeAdjust(Context context, boolean isFront, String analyticsPrefix) {
        int value = (isFront ? FilterManager.getHome() : FilterManager.getPhoto())
                .getCurrentFilter().getIrisPointLevel();
        StringBuilder sb = new StringBuilder("");
        if (value == 0) {
            sb.append("00");
        } else if (value == 70) {
            sb.append("Default");
        } else if (value <= 20) {
            sb.append("01_20");
        } else if (value <= 40) {
            sb.append("21_40");
        } else if (value <= 60) {
            sb.append("41_60");
        } else if (value <= 80) {
            sb.append("61_80");
        } else {
            sb.append("81_100");
        }
        Bundle bundle = new Bundle();
        bundle.putString("value", sb.toString());
        FirebaseAnalytics.getInstance(context).logEvent(analyticsPrefix + "01_Eye_Adjust_SS",
                bundle);
    }

    /**
     * Same range labels, applied to the lip point level.
     */
    public static void logLipAdjust(Context context, boolean isFront, String analyticsPrefix) {
        int value = (isFront ? FilterManager.getHome() : FilterManager.getPhoto())
                .getCurrentFilter().getLipPointLevel();
        StringBuilder sb = new StringBuilder("");
        if (value == 0) {
            sb.append("00");
        } else if (value == 70) {
            sb.append("Default");
        } else if (value <= 20) {
            sb.append("01_20");
        } else if (value <= 40) {
            sb.append("21_40");
        } else if (value <= 60) {
            sb.append("41_60");
        } else if (value <= 80) {
            sb.append("61_80");
        } else {
            sb.append("81_100");
        }
        Bundle bundle = new Bundle();
        bundle.putString("value", sb.toString());
        FirebaseAnalytics.getInstance(context).logEvent(analyticsPrefix + "01_Lip_Adjust_SS",
                bundle);
    }

    /**
     * Same range labels, applied to the cheek point level but logged under the Blusher event name.
     */
    public static void logBlusherAdjust(Context context, boolean isFront, String analyticsPrefix) {
        int value = (isFront ? FilterManager.getHome() : FilterManager.getPhoto())
                .getCurrentFilter().getCheekPointLevel();
        StringBuilder sb = new StringBuilder("");
        if (value == 0) {
            sb.append("00");
        } else if (value == 70) {
            sb.append("Default");
        } else if (value <= 20) {
            sb.append("01_20");
        } else if (value <= 40) {
            sb.append("21_40");
        } else if (value <= 60) {
            sb.append("41_60");
        } else if (value <= 80) {
            sb.append("61_80");
        } else {
            sb.append("81_100");
        }
        Bundle bundle = new Bundle();
        bundle.putString("value", sb.toString());
        FirebaseAnalytics.getInstance(context).logEvent(analyticsPrefix + "01_Blusher_Adjust_SS",
                bundle);
    }

    /**
     * Same range labels, applied to the skin level.
     */
    public static void logSkinAdjust(Context context, boolean isFront, String analyticsPrefix) {
        int value = (isFront ? FilterManager.getHome() : FilterManager.getPhoto())
                .getCurrentFilter().getSkinLevel();
        StringBuilder sb = new StringBuilder("");
        if (value == 0) {
            sb.append("00");
        } else if (value == 70) {
            sb.append("Default");
        } else if (value <= 20) {
            sb.append("01_20");
        } else if (value <= 40) {
            sb.append("21_40");
        } else if (value <= 60) {
            sb.append("41_60");
        } else if (value <= 80) {
            sb.append("61_80");
        } else {
            sb.append("81_100");
        }
        Bundle bundle = new Bundle();
        bundle.putString("value", sb.toString());
        FirebaseAnalytics.getInstance(context).logEvent(analyticsPrefix + "01_Skin_Adjust_SS",
                bundle);
    }

    /**
     * The filter's name becomes part of the event name itself; for example, prefix "FR" and a
     * filter named X give "FR02_X". The value is always 1, so each event counts one use of that
     * preset.
     */
    public static void logPresetEvent(Context context, boolean isFront, String analyticsPrefix) {
        String value = (isFront ? FilterManager.getHome() : FilterManager.getPhoto())
                .getCurrentFilter().getName();
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent(analyticsPrefix + "02_" + value, bundle);
    }

    /**
     * Used for one-off actions. The caller's event name is appended after the prefix and "03_",
     * and the value is the constant 1.
     */
    public static void logPrefixedEvent(Context context, String eventName, String analyticsPrefix) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent(analyticsPrefix + "03_" + eventName, bundle);
    }

}
