/*
 * Contract between CaptureSession and the object that owns the camera device, which is
 * CameraController. The session reads the device, config, characteristics and thread handlers
 * through it, and reports preview, session and focus events back to it.
 */
package com.dorvira.camera_common.camera;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;

import com.dorvira.camera_common.camera.config.CameraConfig;

public interface CameraHost {

    void onError(String message);

    void onSurfaceTextureAvailable(int width, int height, SurfaceTexture surface);

    void onPreviewSizeChanged(int width, int height);

    void onPreviewStarted();

    void onForceFocusStop();

    CameraConfig getSettings();

    CameraCharacteristics getCharacteristics();

    CameraDevice getCameraDevice();

    void onCameraOpened(CameraDevice camera);

    void onCameraReleased();

    Handler getBackgroundHandler();

    Handler getCallbackHandler();

    void onSessionConfigured(CameraCaptureSession session);

    CameraSettingListener getListener();

    /**
     * afState is an AF state taken from a capture result, while onFocusEnd receives an AE state.
     */
    void onFocusStart(final int afState);

    void onFocusEnd(final int state);
}
