package com.dorvira.cheek.constants;

import android.Manifest;

import com.dorvira.camera_common.util.PermissionUtils;

/**
 * Camera option values kept by Config, and the permissions the app asks for.
 */
public class PermissionConstants {

    /** What the tutorial's permission step asks for. */
    public static final String[] permissions = PermissionUtils.REQUIRED_PERMISSIONS;

    /** Needed for the GPS tags of a saved picture. */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public enum FlashMode { OFF, ON }

    /** In the order of Config.setTimerIndex: 0 off, 1 three, 2 five, 3 ten seconds. */
    public enum TimerMode { OFF, s3, s5, s10 }

    public enum GridMode { OFF, ON }

    public enum LensFacing { Front, Back }

    public enum FocusMode { Center, Non_center }
}
