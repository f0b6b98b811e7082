/*
 * Constant switches: crash reporting, checked in App.attachBaseContext, and debug logging are both
 * off.
 */
package com.dorvira.cheek;

public final class BuildFlags {
    public static final Boolean ENABLE_CRASH_REPORTING = false;
    public static final Boolean ENABLE_DEBUG_LOGGING = false;
}
