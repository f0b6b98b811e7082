/*
 * Built once in the CaptureSession constructor and passed to createCaptureSession in startPreview.
 * onConfigured goes through notifySessionConfigured to the host, which in CameraController stores
 * the session and starts the repeating preview.
 */
package com.dorvira.camera_common.camera.session;

import android.hardware.camera2.CameraCaptureSession;

/**
 * A {@link CameraCaptureSession.StateCallback} that hands the configured session to its {@link CaptureSession}.
 */
public class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public static final String TAG = SessionStateCallback.class.getSimpleName();
    private CaptureSession session;

    public static SessionStateCallback create(CaptureSession captureSession) {
        SessionStateCallback callback = new SessionStateCallback();
        callback.session = captureSession;
        return callback;
    }

    @Override
    public void onConfigured(CameraCaptureSession captureSession) {
        session.notifySessionConfigured(captureSession);
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession captureSession) {


    }

}
