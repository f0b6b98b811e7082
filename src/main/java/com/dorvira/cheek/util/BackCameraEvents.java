/*
 * Binds the shared camera event logger to the photo filter state (isFront false) and the "FA"
 * event prefix.
 */
package com.dorvira.cheek.util;

import android.content.Context;

class BackCameraEvents extends CameraEventLogger {

    public static void logAll(Context context) {
        logAllEvents(context, false, "FA");
    }

    public static void logAction(Context context, String eventName) {
        logPrefixedEvent(context, eventName, "FA");
    }

}
