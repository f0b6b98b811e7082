package com.dorvira.cheek.bitmap;

/**
 * Process-wide holder of the device orientation. The sensor side writes the raw angle (0 to 360)
 * and readers get that angle back from getOrientation; -1 means no reading yet.
 */
public class DeviceOrientation {

    private static volatile float orientation = -1.0f;
    private static volatile int angle;

    public static float getOrientation() {
        return orientation;
    }

    public static void setOrientation(float value) {
        orientation = value;
    }

    /**
     * The running angle of OrientationTracker, which may pass 360 or go below 0.
     */
    public static void setAngle(int value) {
        angle = value;
    }

    public static int getAngle() {
        return angle;
    }

    public static void setRawAngle(float rawAngle) {
        orientation = rawAngle;
    }
}
