/*
 * Holds process-wide values in static fields: an Android Context, the app name and version, a
 * Handler and the screen size. Each getter returns null until its setter has run, and a later set
 * replaces the earlier value for every caller.
 */
package com.dorvira.camera_common;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;

public class AppGlobals {

    private static Context context  = null;
    private static String appName = null;
    private static String appVersion = null;
    private static Handler handler = null;
    /**
     * Holds a reference to the caller's own Point object, so later changes to that object show
     * through getScreenSize.
     */
    private static Point screenSize = null;


    public static Context getContext() { return context; }

    public static void setContext(Context context) {
        AppGlobals.context = context;
    }

    public static void setAppName(String appName) {
        AppGlobals.appName = appName;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppVersion(String appVersion) {
        AppGlobals.appVersion = appVersion;
    }

    public static String getAppVersion() {
        return appVersion;
    }


    public static void setHandler(Handler handler) {
        AppGlobals.handler = handler;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void setScreenSize(Point screenSize) {
        AppGlobals.screenSize = screenSize;
    }

    public static Point getScreenSize() {
        return screenSize;
    }
}
