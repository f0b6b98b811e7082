/*
 * Logs editor actions (save, share and exit) as fixed-name Firebase events, each with a "value" of
 * 1, so each call counts one occurrence.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

class EditorEvents {

    /**
     * Forwards to logSaveEvent; AnalyticsFacade.logBackCamera calls it after the back-camera
     * adjustment events.
     */
    public static void logSaveEvents(Context context) {
        logSaveEvent(context);
    }

    public static void logSaveEvent(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("ED01_Save", bundle);
    }

    public static void logShareEvent(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("ED02_Share", bundle);
    }

    public static void logExitEvent(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("ED03_Exit", bundle);
    }

}
