/*
 * Groups the enum constants used by the camera code: lens facing tied to camera2 values, aspect
 * ratios, quality and brightness levels, a boolean toggle, the focus trigger kind and the
 * still-capture states.
 */
package com.dorvira.camera_common.camera;

import android.hardware.camera2.CameraCharacteristics;

public class CameraTypes {

    public enum LensFacing {
        FRONT(CameraCharacteristics.LENS_FACING_FRONT),
        BACK(CameraCharacteristics.LENS_FACING_BACK);

        private int value;

        LensFacing(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AspectRatio {
        /**
         * fromIndex and isFullRatio depend on this declaration order (ratio_3_4 is 0, ratio_1_1 is
         * 1, ratio_full is 2); ratio_full stores -1 for both sides instead of a real ratio.
         */
        ratio_3_4(3, 4), ratio_1_1(1, 1), ratio_full(-1, -1);

        int width;
        int height;

        AspectRatio(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getIndex() {
            return ordinal();
        }

        /**
         * Inverse of getIndex; any index outside 0..2 throws EnumConstantNotPresentException.
         */
        public static AspectRatio fromIndex(int index) {
            switch (index) {
                case 0:
                    return ratio_3_4;
                case 1:
                    return ratio_1_1;
                case 2:
                    return ratio_full;
                default:
                    throw new EnumConstantNotPresentException(AspectRatio.class, "Not Exist Enum");
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public static boolean isFullRatio(int index) {
            return index == CameraTypes.AspectRatio.ratio_full.ordinal();
        }
    }

    public enum Quality {
        NORMAL(50), MIDDLE(70), HIGH(100);

        int value;

        Quality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Brightness {
        DEFAULT(50);

        int value;

        Brightness(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Toggle {
        TRUE(true), FALSE(false);

        boolean value;

        Toggle(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }

    }

    public enum AfTrigger {
        /**
         * In CaptureSession, ACTIVE marks a touch-triggered focus and PASSIVE leaves focus to
         * continuous-picture AF where the device supports it.
         */
        ACTIVE, PASSIVE
    }

    /**
     * CaptureSession.onCaptureResult acts only in PREVIEW and WAITING_LOCK; results in the other
     * states are logged and nothing more.
     */
    public enum CaptureState {
        PREVIEW,
        WAITING_LOCK,
        WAITING_PRECAPTURE,
        WAITING_NON_PRECAPTURE,
        PICTURE_TAKEN
    }


}
