package com.dorvira.camera_common;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;

/**
 * Process-wide static holders. Every getter returns null until its setter has run, and nothing
 * here synchronizes access across threads.
 */
public class AppGlobals {

    private static Context context  = null;
    private static String appName = null;
    private static String appVersion = null;
    private static Handler handler = null;
    private static Point screenSize = null;


    public static Context getContext() { return context; }

    public static void setContext(Context context1) {
        AppGlobals.context = context1;
    }

    public static void setAppName(String app_name) {
        AppGlobals.appName = app_name;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppVersion(String app_version) {
        AppGlobals.appVersion = app_version;
    }

    public static String getAppVersion() {
        return appVersion;
    }


    public static void setHandler(Handler handler1) {
        AppGlobals.handler = handler1;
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
