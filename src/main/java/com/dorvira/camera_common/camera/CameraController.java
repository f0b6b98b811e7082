/*
 * Drives one camera2 device for a CameraView: it opens and closes the device, passes lifecycle and
 * focus events to a shared CaptureSession, and copies user changes into CameraConfig and
 * CameraSettings. The normal path is start (select a camera, bind the session, set up the
 * renderer), then onSurfaceTextureAvailable (attach the surface, configure, open), then
 * onCameraOpened and onPreviewStarted. The startPreview call in onPreviewStarted leads to
 * onSessionConfigured and the repeating preview. A single-permit semaphore pairs each open with
 * its close, so closeCamera waits until an open in progress has failed or been reported through
 * onCameraReleased. setListener must be called before startCamera, onError or onSessionConfigured
 * can run, because each of them calls the listener directly.
 */
package com.dorvira.camera_common.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.WindowManager;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.camera.callback.DeviceStateCallback;
import com.dorvira.camera_common.camera.config.CameraConfig;
import com.dorvira.camera_common.camera.config.CameraConfig.ErrorListener;
import com.dorvira.camera_common.camera.focus.ActiveFocusManager;
import com.dorvira.camera_common.camera.focus.FocusListener;
import com.dorvira.camera_common.camera.session.CaptureSession;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.camera_common.camera.view.PictureRequest;
import com.dorvira.camera_common.settings.CameraSettings;
import com.dorvira.camera_common.util.CameraThreadManager;
import com.dorvira.camera_common.util.Log2;
import com.dorvira.camera_common.util.PermissionUtils;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class CameraController implements CameraHost, ErrorListener {
    public static final String TAG = CameraController.class.getSimpleName();
    /**
     * One permit, held from a successful openCamera call until onCameraReleased and taken briefly
     * by closeCamera, so a close waits for an open that is in flight.
     */
    private Semaphore cameraLock;
    /**
     * Optional user-facing settings; only setCameraSettings fills it, and every setter here skips
     * it while it is null.
     */
    private CameraSettings cameraSettings;
    private CameraView cameraView;
    private CameraDevice cameraDevice;
    private CameraDevice.StateCallback stateCallback;
    /**
     * Shared config holding lens facing, flash, ratio, exposure and the selected camera id;
     * CaptureSession reads this same object through getSettings.
     */
    private CameraConfig settings;
    private CameraManager cameraManager;
    private Context context;
    private CaptureSession session;
    private CameraThreadManager threadHandlers;
    private CameraSettingListener listener;
    /**
     * Created anew in each onSessionConfigured, so it is null until the first capture session has
     * been configured.
     */
    private ActiveFocusManager focusManager;
    private FocusListener focusListener;

    public CameraView getCameraView() {
        return cameraView;
    }

    public void setListener(CameraSettingListener listener) {
        this.listener = listener;
    }

    public CameraSettings getCameraSettings() {
        return cameraSettings;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public static CameraController create(CameraView cameraView, CaptureSession session,
                                          CameraConfig settings, WindowManager windowManager) {
        CameraController controller = new CameraController();
        // The device stays null until onCameraOpened; registering this controller as the config's
        // error listener routes config failures through onError to the listener.
        controller.context = cameraView.getContext();
        controller.cameraManager = (CameraManager) controller.context.getSystemService(Context.CAMERA_SERVICE);
        controller.cameraView = cameraView;
        controller.cameraDevice = null;
        controller.stateCallback = DeviceStateCallback.create(controller);
        controller.settings = settings;
        controller.cameraLock = new Semaphore(1);
        controller.threadHandlers = CameraThreadManager.create(controller);
        controller.session = session;
        settings.setWindowManager(windowManager);
        settings.setCameraManager(controller.cameraManager);
        settings.setErrorListener(controller);
        return controller;
    }

    /**
     * This method selects a camera, attaches the capture session, and initializes the renderer.
     */
    public void start() {
        // The camera id has to be selected here, because onSurfaceTextureAvailable later opens
        // settings.getCameraId(); the session must know its host before startCamera runs
        // unlockFocus, which reads cameraHost.
        settings.selectCamera();
        session.setCameraHost(this);
        cameraView.initRenderer(this);
    }

    /**
     * This method resumes camera presentation.
     */
    public void startCamera() {
        listener.onSettingsApplied();
        cameraView.onResume(settings.getLensFacing(), settings.getDisplayRotation());
        threadHandlers.start();
        // unlockFocus clears touch-focus state and calls onForceFocusStop; on the first start
        // focusManager is still null there, and onForceFocusStop absorbs that case.
        session.unlockFocus();
        // Arms the wait callback so that a later WAITING_LOCK result can send a still capture.
        session.armStillCapture();
    }

    public void pause() {
        cameraView.onPause();
        threadHandlers.stop();
        // Stops the view, then the handler threads, then the device; closeCamera also releases the
        // session's surface texture, capture session and image reader.
        closeCamera();
    }

    @Override
    public void onSurfaceTextureAvailable(int width, int height, SurfaceTexture surface) {
        // The surface must be stored before openCamera, because startPreview later builds its
        // preview Surface from it.
        session.setSurfaceTexture(surface);
        settings.configure();
        openCamera();
    }

    public void closeCamera() {
        try {
            // Blocks while an open holds the permit; the permit comes back only through
            // onCameraReleased or a failed open.
            cameraLock.acquire();
            session.onPreviewDone();
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            // release closes and clears the surface texture, capture session and image reader, so
            // the next preview needs a fresh surface texture.
            session.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraLock.release();
        }
    }

    public void switchCamera() {
        // Flash is turned off while the old session is still live, because setFlash pushes the
        // change through updatePreview.
        if (settings.isFlashEnabled()) {
            setFlash(false);
        }
        pause();
        // Back becomes front; any other facing value becomes back.
        if (settings.getLensFacing() == CameraCharacteristics.LENS_FACING_BACK) {
            settings.setLensFacing(CameraCharacteristics.LENS_FACING_FRONT);
        } else {
            settings.setLensFacing(CameraCharacteristics.LENS_FACING_BACK);
        }
        if (cameraSettings != null) {
            cameraSettings.setFacing(settings.getLensFacing());
        }
        // The new facing is already stored when selectCamera runs.
        settings.selectCamera();
        // startCamera resumes the view and threads, but in this class the device is reopened only
        // from onSurfaceTextureAvailable.
        startCamera();
    }

    public void setFlash(boolean isFlashEnabled) {
        settings.setFlashEnabled(isFlashEnabled);
        // updatePreview re-applies the flash mode from settings and restarts the repeating preview
        // request.
        session.updatePreview();
    }

    public void setRatio(int value) {
        // cameraSettings receives the value that settings reports back through getRatio, not the
        // raw argument.
        settings.setRatio(value);
        if (cameraSettings != null) {
            cameraSettings.setRatio(settings.getRatio());
        }
    }

    public void setExposure(int value) {
        // The value stored by setExposure is what CaptureSession.computeExposureCompensation reads
        // and clamps to 0..100.
        settings.setExposure(value);
        if (cameraSettings != null) {
            cameraSettings.setTimerMode(value);
        }
    }

    public void restartPreview(int value) {
        // Re-reads the stored exposure and repeats the preview request with the mapped
        // compensation, so setExposure should come first.
        session.updateExposure();
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        // focusManager is absent before the first session is configured; the view's frame size
        // comes from settings, not from the width and height passed in.
        if (focusManager != null) {
            focusManager.setPreviewSize(width, height);
        }
        cameraView.setFrameSize(settings.getPreviewSize());
    }

    @Override
    public void onError(String message) {
        listener.onSettingsFailed(message);
    }

    @Override
    public void onCameraReleased() {
        // Returns the permit that openCamera took, which lets closeCamera or the next open
        // proceed.
        cameraLock.release();
    }

    /**
     * Starts the preview of the camera to display on the screen.
     */
    @Override
    public void onPreviewStarted() {
        session.startPreview();
    }

    /**
     * Attaches the configured capture session and sets up touch focus.
     */
    @Override
    public void onSessionConfigured(CameraCaptureSession session) {
        // Storing the session starts the repeating preview through updatePreview.
        this.session.setCaptureSession(session);
        // Each new session gets a new focus manager wired to the current focus listener, so
        // setFocusListener has to be called before configuration for it to take effect.
        focusManager = new ActiveFocusManager(this);
        focusManager.setListener(focusListener);
        cameraView.setFocusTouchListener(focusManager);
        // onSettingsReset is posted to the AppGlobals handler instead of being called from inside
        // this session callback.
        AppGlobals.getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onSettingsReset();
            }
        });
    }

    @Override
    public void onFocusStart(final int afState) {
        // Receives the AF state from notifyStates; onFocusEnd below receives an AE state instead.
        focusManager.onAfStateChanged(afState);
    }

    @Override
    public void onFocusEnd(int state) {
        focusManager.onAeStateChanged(state);
    }

    @Override
    public void onForceFocusStop() {
        // focusManager is null until the first onSessionConfigured, which is the case when
        // startCamera runs unlockFocus on the first start.
        try {
            focusManager.cancelAutoFocus();
        } catch (NullPointerException e) {
            Log2.debug(TAG, "onForceFocusStop: focusManager is null");
        }
    }

    public void triggerFocus(MeteringRectangle rect) {
        session.triggerFocus(rect);
    }

    public void resetFocus(MeteringRectangle rect) {
        session.resetFocus(rect);
    }

    @Override
    public CameraConfig getSettings() {
        return settings;
    }

    @Override
    public CameraCharacteristics getCharacteristics() {
        return settings.getCharacteristics();
    }

    @Override
    public CameraDevice getCameraDevice() {
        return cameraDevice;
    }

    @Override
    public void onCameraOpened(CameraDevice camera) {
        cameraDevice = camera;
    }

    @Override
    public Handler getBackgroundHandler() {
        return threadHandlers.getCameraHandler();
    }

    @Override
    public Handler getCallbackHandler() {
        return threadHandlers.getImageHandler();
    }

    @Override
    public CameraSettingListener getListener() {
        return listener;
    }

    @Override
    public void onCameraError() {
        // Sends a fixed message to listener.onSettingsFailed through onError.
        onError("Failed CameraSetting");
    }

    public void setCameraSettings(CameraSettings cameraSettings) {
        this.cameraSettings = cameraSettings;
        // Pushes the user settings into the shared config; later setters keep the two objects in
        // step.
        settings.applySettings(cameraSettings);
    }

    /**
     * Handles camera opening.
     */
    private void openCamera() {
        // Without the CAMERA permission the method returns without opening the camera or reporting
        // anything.
        if (PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.CAMERA})) {
            try {
                // Waits up to 2.5 seconds for a close in progress to finish, then gives up with an
                // unchecked exception.
                if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                    throw new RuntimeException("Time out waiting to lock camera opening.");
                }
                // The result arrives on stateCallback on the camera handler, and the permit stays
                // held until onCameraReleased.
                cameraManager.openCamera(settings.getCameraId(), stateCallback, threadHandlers.getCameraHandler());
            } catch (SecurityException e) {
                // A failed open gives the permit back and reports the error to the listener.
                e.printStackTrace();
                cameraLock.release();
                onCameraError();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                cameraLock.release();
                onCameraError();
            } catch (InterruptedException e) {
                // The interruption happens inside tryAcquire, so no permit is held and nothing is
                // released here.
                throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                cameraLock.release();
                onCameraError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void queueCapture(PictureRequest captureRequest) {
        // Still captures are queued on the view's renderer rather than sent through the
        // CaptureSession.
        cameraView.getCameraRenderer().queueCapture(captureRequest);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        cameraView.setGestureDetector(gestureDetector);
    }

    public void setExposureSliderListener(CameraView.TouchListener exposureSliderListener) {
        cameraView.setExposureSliderListener(exposureSliderListener);
    }

    public void setInterceptTouchListener(CameraView.InterceptTouchListener listener) {
        cameraView.setInterceptTouchListener(listener);
    }

}
