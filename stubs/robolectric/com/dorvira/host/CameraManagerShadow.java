/*
 * Gives each CameraManager on the Robolectric host the same two fixed cameras, back "0" at sensor
 * orientation 90 and front "1" at 270, where a device reports whatever its hardware has. The back
 * camera alone offers AF modes and a flash.
 */
package com.dorvira.host;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.hardware.camera2.params.HighSpeedVideoConfiguration;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowCameraManager;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's cameras: the host has a camera service but no camera. Every
 * CameraManager created gets a back camera "0" and a front camera "1" (FULL level, 4:3 sensor),
 * with the characteristics the camera code reads. The host's ShadowCameraManager does the rest:
 * open -> onOpened, session -> onConfigured; no frames and no capture results are delivered.
 * Registered with {@link Device} in robolectric.properties.
 */
@Implements(CameraManager.class)
public class CameraManagerShadow extends ShadowCameraManager {
    public static final String BACK_ID = "0";
    public static final String FRONT_ID = "1";

    // Internal (HAL) formats of the stream map: SurfaceTexture outputs, JPEG blobs, YUV_420_888.
    private static final int HAL_IMPLEMENTATION_DEFINED = 0x22;
    private static final int HAL_BLOB = 0x21;
    private static final Size[] SIZES = {new Size(4032, 3024), new Size(1920, 1080),
            new Size(1440, 1080), new Size(1280, 720), new Size(960, 720), new Size(640, 480),
            new Size(320, 240), new Size(256, 144)};

    /**
     * Runs after the real constructor; the hasCamera check keeps a later CameraManager from adding
     * the same two ids again.
     */
    @Filter(order = Filter.Order.AFTER)
    protected void __constructor__(Context context) {
        if (!hasCamera(BACK_ID)) {
            addCamera(BACK_ID, characteristics(CameraMetadata.LENS_FACING_BACK, 90));
            addCamera(FRONT_ID, characteristics(CameraMetadata.LENS_FACING_FRONT, 270));
        }
    }

    @Resetter
    public static void reset() {
        ShadowCameraManager.reset();
    }

    private boolean hasCamera(String id) {
        try {
            return getCameraCharacteristics(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static CameraCharacteristics characteristics(int facing, int sensorOrientation) {
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(chars);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, sensorOrientation);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streamMap());
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4032, 3024));
        shadow.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(4032, 3024));
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, facing == CameraMetadata.LENS_FACING_BACK
                ? new int[]{CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE}
                : new int[]{CameraMetadata.CONTROL_AF_MODE_OFF});
        shadow.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_AUTO});
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraMetadata.LENS_FACING_BACK);
        return chars;
    }

    /** StreamConfigurationMap is final with a hidden constructor (SDK 35 form). */
    private static StreamConfigurationMap streamMap() {
        int[] formats = {HAL_IMPLEMENTATION_DEFINED, HAL_BLOB, ImageFormat.YUV_420_888};
        StreamConfiguration[] configs = new StreamConfiguration[formats.length * SIZES.length];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[configs.length];
        int i = 0;
        for (int format : formats) {
            for (Size size : SIZES) {
                configs[i] = new StreamConfiguration(format, size.getWidth(), size.getHeight(), false);
                // Every format and size gets a minimum frame duration of 33,333,333 ns, about 30
                // frames per second, rather than per-size device limits.
                durations[i++] = new StreamConfigurationDuration(format, size.getWidth(), size.getHeight(), 33_333_333L);
            }
        }
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        return new StreamConfigurationMap(configs, durations, none, null, null, null, null, null, null,
                null, null, null, null, null, null, new HighSpeedVideoConfiguration[0], null, false);
    }

    /** The opened camera: like the framework, a session callback without a handler goes to the caller's looper. */
    @Implements(CameraDeviceImpl.class)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                                            Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }
}
