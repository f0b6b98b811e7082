/*
 * Binds the shared camera event logger to the home filter state (isFront true) and the "FR" event
 * prefix.
 */
package com.dorvira.cheek.util;

import android.content.Context;

class FrontCameraEvents extends CameraEventLogger {

    public static void logAll(Context context) {
        logAllEvents(context, true, "FR");
    }

    public static void logAction(Context context, String eventName) {
        logPrefixedEvent(context, eventName, "FR");
    }
}
