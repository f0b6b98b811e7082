/*
 * Turns four-way orientation callbacks into a rotation angle in degrees that depends on the
 * previous angle, and on every callback stores the angle and the raw sensor angle through
 * DeviceOrientation's static setters. Example: RIGHT, BOTTOM, LEFT from the start gives 90, 180,
 * 270, while LEFT, BOTTOM, RIGHT gives -90, -180, -270. TOP gives 360 or -360 right after 270 or
 * -270, and 0 otherwise.
 */
package com.dorvira.cheek.ui.common;

import com.dorvira.camera_common.orientation.Orientation;
import com.dorvira.camera_common.orientation.OrientationManager;
import com.dorvira.cheek.bitmap.DeviceOrientation;

public class OrientationTracker implements OrientationManager.OrientationCallback {

    private static final String TAG = OrientationTracker.class.getSimpleName();

    /**
     * Always a multiple of 90 between -360 and 360.
     */
    private float angle;

    public static OrientationTracker create() {
        OrientationTracker tracker = new OrientationTracker();
        tracker.angle = 0;
        return tracker;
    }

    /**
     * Only raw-angle callbacks drive this class.
     */
    @Override
    public void onAngleChanged(Orientation orientation, int angle) {

    }

    @Override
    public void onRawAngleChanged(Orientation orientation, float rawAngle) {

        // An orientation other than these four, such as LANDING, leaves the angle unchanged, but
        // it is still stored along with the raw angle.
        switch (orientation) {
            case TOP:
                if(angle == 270){
                    angle = 360;
                } else if(angle == -270){
                    angle = -360;
                } else {
                    angle = 0;
                }
                break;
            case BOTTOM:
                if(angle == 90){
                    angle = 180;
                } else if (angle == -90) {
                    angle = -180;
                } else if (angle == 270) {
                    angle = 180;
                } else if (angle == -270) {
                    angle = -180;
                } else {
                    angle = 180;
                }
                break;
            case LEFT:
                if(angle == 0){
                    angle = -90;
                } else if(angle == -180){
                    angle = -90;
                } else if(angle == 180){
                    angle = 270;
                } else {
                    angle = -90;
                }
                break;
            case RIGHT:
                if(angle == 0){
                    angle = 90;
                } else if(angle == -180){
                    angle = -270;
                } else if(angle == 180){
                    angle = 90;
                } else {
                    angle = 90;
                }
                break;
        }

        // The raw angle is stored as given, including -1.
        DeviceOrientation.setAngle((int) angle);
        DeviceOrientation.setRawAngle(rawAngle);
    }
}
