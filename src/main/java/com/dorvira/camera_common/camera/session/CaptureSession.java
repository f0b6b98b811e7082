/*
 * Owns the camera2 capture session for one device. startPreview builds the preview request and an
 * ImageReader, and the configured session comes back through the host, which calls
 * setCaptureSession to start the repeating preview. Capture results reach onCaptureResult: in
 * PREVIEW it drives touch focus and the LEGACY refocus and reports AF and AE states to the host,
 * and in WAITING_LOCK it sends a still once focus has settled or a second has passed. Preview and
 * still requests are built by the same apply helpers from the host's CameraConfig, so flash,
 * exposure and AF match. Session calls go through wrappers that do nothing while no session is
 * set.
 */
package com.dorvira.camera_common.camera.session;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.dorvira.camera_common.camera.CameraHost;
import com.dorvira.camera_common.camera.CameraTypes.AfTrigger;
import com.dorvira.camera_common.camera.CameraTypes.CaptureState;
import com.dorvira.camera_common.camera.config.CameraConfig;
import com.dorvira.camera_common.camera.save.ImageAvailableHandler;
import com.dorvira.camera_common.util.CameraStateLogger;
import com.dorvira.camera_common.util.Log2;

import java.util.Arrays;
import java.util.List;

public class CaptureSession {
    private static final String TAG = CaptureSession.class.getSimpleName();

    /**
     * Preview builder created in startPreview; every later preview, focus and exposure request is
     * derived from it, so it must exist before any of them run.
     */
    private CaptureRequest.Builder requestBuilder;
    /**
     * Set through setAutoFocus; when true, applyCaptureMode leaves the AF mode untouched.
     */
    private boolean afDisabled = false;
    private SurfaceTexture surfaceTexture;
    private final Object lock = new Object();
    private CameraHost cameraHost;

    private CameraCaptureSession.StateCallback stateCallback;
    /**
     * Receives results for preview and focus requests; still captures use waitCallback instead.
     */
    private ForwardingCaptureCallback captureCallback;
    private CaptureWaitCallback waitCallback;
    private CameraCaptureSession captureSession;

    /**
     * Base time for the one-second WAITING_LOCK timeout checked in isCaptureTimedOut.
     */
    private long lastCaptureTime;
    private ImageReader imageReader;
    private ImageAvailableHandler imageHandler;
    /**
     * Starts at PREVIEW and is put back to PREVIEW by every updatePreview.
     */
    private CaptureState captureState;
    /**
     * ACTIVE from triggerFocus until resetFocus or unlockFocus; it chooses the AF mode in
     * applyCaptureMode and the still-capture path in onCaptureResult.
     */
    private AfTrigger afTrigger = AfTrigger.PASSIVE;
    private boolean aeLocked;
    private boolean aeTriggered;
    /**
     * Keeps startAfTrigger to one AF trigger for each triggerFocus call.
     */
    private boolean afTriggerStarted;
    private int frameCount;
    /**
     * Centre metering area from startPreview, reused by the LEGACY refocus.
     */
    private MeteringRectangle lastMeteringRect;
    /**
     * Limits the LEGACY refocus to one run until unlockFocus clears the flag.
     */
    private boolean legacyRetriggered;
    /**
     * Set by unlockFocus; a front camera is treated as already focused in WAITING_LOCK.
     */
    private boolean frontFacing;
    /**
     * Fetched from the characteristics on first use and reused after that.
     */
    private Range<Integer> compensationRange;
    /**
     * Decides whether notifyStates passes INACTIVE AF results on as onFocusEnd.
     */
    private boolean notifyState;
    private boolean flashEnabled;
    private boolean initialized = true;


    public CameraCaptureSession.StateCallback getStateCallback() {
        return stateCallback;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setRequestBuilder(CaptureRequest.Builder builder) {
        requestBuilder = builder;
    }

    public CaptureRequest.Builder getRequestBuilder() {
        return requestBuilder;
    }

    public CameraHost getCameraHost() {
        return this.cameraHost;
    }

    public CameraCaptureSession getCaptureSession() {
        return captureSession;
    }

    public void setNotifyState(boolean notifyState) {
        this.notifyState = notifyState;
    }

    public void setAutoFocus(boolean enabled) {
        this.afDisabled = !enabled;
    }

    public void setFlashEnabled(boolean enabled) {
        this.flashEnabled = enabled;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    protected CaptureSession() {
        // Each callback is bound to this instance once and reused for every session.
        stateCallback = SessionStateCallback.create(this);
        waitCallback = CaptureWaitCallback.create(this);
        captureCallback = ForwardingCaptureCallback.create(this);
        captureState = CaptureState.PREVIEW;
        // This local flag only decides whether triggerFocus also sets AE regions; the flash mode
        // in requests comes from CameraConfig.
        setFlashEnabled(true);
    }

    public void setCameraHost(CameraHost cameraHost) {
        this.cameraHost = cameraHost;
    }

    public void setCaptureSession(CameraCaptureSession captureSession) {
        this.captureSession = captureSession;
        // Starts the repeating preview at once, which works because startPreview sets
        // requestBuilder before it creates the session.
        updatePreview();
    }

    public void notifySessionConfigured(CameraCaptureSession session) {
        cameraHost.onSessionConfigured(session);
    }

    /**
     * This method initializes the current preview session.
     */
    public void startPreview() {
        // Created once and kept across restarts, since release does not clear it.
        if (imageHandler == null) {
            imageHandler = ImageAvailableHandler.create(cameraHost.getSettings());
        }
        // Needs an opened device and a surface texture; the assert has an effect only when
        // assertions are enabled.
        CameraDevice camera = cameraHost.getCameraDevice();
        Size size = cameraHost.getSettings().getPreviewSize();
        final Size jpgSize = cameraHost.getSettings().getJpgSize();
        Size yuvSize = cameraHost.getSettings().getYuvSize();


        assert surfaceTexture != null;
        // The buffer size has to be set before the session is created, because camera2 sizes the
        // preview stream from it.
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        final Surface surface = new Surface(surfaceTexture);

        // Rectangle in preview pixel coordinates, kept for the LEGACY refocus.
        lastMeteringRect = createMeteringRect(size.getWidth(), size.getHeight());
        try {
            setRequestBuilder(camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
            getRequestBuilder().addTarget(surface);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e.getMessage());
        }

        // YUV is used only when both sizes are known and the YUV size is not smaller than the JPEG size
        boolean useJpeg;
        if (yuvSize == null || jpgSize == null) {
            useJpeg = true;
        } else {
            // Example: YUV 4000x3000 against JPEG 4000x3000 gives equal areas, so YUV is used; YUV
            // 1920x1080 against JPEG 4000x3000 falls back to JPEG.
            useJpeg = yuvSize.getWidth() * yuvSize.getHeight() < jpgSize.getWidth() * jpgSize.getHeight();
        }
        if(!useJpeg){
            // Up to five images of the chosen format can be held at once; they are delivered to
            // imageHandler on the host's callback handler.
            imageReader = ImageReader.newInstance(yuvSize.getWidth(), yuvSize.getHeight(), ImageFormat.YUV_420_888, 5);
            Log2.debug(TAG, "camera Save Format : YUV");
        }else{
            imageReader = ImageReader.newInstance(jpgSize.getWidth(), jpgSize.getHeight(), ImageFormat.JPEG, 5);
            Log2.debug(TAG, "camera Save Format : JPG");
        }
        imageReader.setOnImageAvailableListener(imageHandler, cameraHost.getCallbackHandler());

        // These two surfaces are the session's only outputs, so every later request must target
        // one or both of them.
        final List<Surface> surfaces = Arrays.asList(surface, imageReader.getSurface());

        try {
            // The configured session comes back through stateCallback; an access failure is
            // reported to the host as an error.
            camera.createCaptureSession(surfaces, stateCallback, null);
        } catch (CameraAccessException e) {
            cameraHost.onError(e.getMessage());
        }
    }

    /**
     * This method updates the preview request for the current capture session.
     */
    public void updatePreview() {
        // Any pending still-capture state drops back to PREVIEW.
        captureState = CaptureState.PREVIEW;

        CaptureRequestBuilder b = CaptureRequestBuilder.create(getRequestBuilder());
        applyCaptureMode(b);
        applyFlashMode(b, cameraHost.getSettings());
        applyExposureCompensation(b);

        // The old repeating request is stopped first, so the new AF, flash and exposure settings
        // replace it.
        stopRepeating();
        repeatRequest(b.build());
    }

    /**
     * Captures a still picture with the current preview settings.
     */
    private void sendStillCapture() {
        CameraDevice camera = cameraHost.getCameraDevice();
        // Returns quietly once the device has been closed.
        if (null == camera) {
            return;
        }

        try {
            final CaptureRequest.Builder captureBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Targets only the image reader, so this frame is not drawn to the preview.
            captureBuilder.addTarget(imageReader.getSurface());

            CaptureRequestBuilder b = CaptureRequestBuilder.create(captureBuilder);
            applyCaptureMode(b);
            applyQualitySettings(b);
            applyFlashMode(b, cameraHost.getSettings());
            applyExposureCompensation(b);
            b.setJpegOrientation(cameraHost.getSettings().getDisplayRotation());
            // The result goes to waitCallback, not to captureCallback.
            captureWithCallback(b.build(), waitCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * This method creates a still capture request using the settings of the given
     * request.
     */
    private void captureWithRequest(CaptureRequest request) {
        if (request == null) {
            return;
        }
        final CameraDevice camera = cameraHost.getCameraDevice();
        try {
            final CaptureRequest.Builder captureBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            // Copies every key from the request behind the completed focus wait, so the
            // touch-focus regions and modes carry over into the still; only the JPEG orientation
            // is replaced.
            for (CaptureRequest.Key<?> key : request.getKeys()) {
                Object value = request.get(key);
                captureBuilder.set((CaptureRequest.Key<Object>) key, value);
            }
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, cameraHost.getSettings().getDisplayRotation());
            captureWithCallback(captureBuilder.build(), waitCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * This method configures the auto-focus, auto-exposure, and
     * auto-white-balance on the given request builder.
     */
    public void applyCaptureMode(CaptureRequestBuilder b) {
        b.setAutoControlMode();

        CameraCharacteristics characteristics = cameraHost.getCharacteristics();

        if (!afDisabled) {
            // Auto AF is used during a touch focus or when continuous-picture AF is not listed;
            // otherwise continuous-picture AF is used with the trigger reset.
            if (afTrigger == AfTrigger.ACTIVE || !hasAfMode(characteristics)) {
                b.setAutoAfMode().resetAePrecapture();
            } else {
                b.setContinuousAfPicture().resetAfTrigger();
            }
        }

        // A repeated request carries no AE precapture start, so metering is not restarted each frame.
        b.setAeModeOn().resetAePrecapture();

        // Auto white balance is set only when the device lists it.
        if (hasAwbMode(characteristics)) {
            b.setAutoWhiteBalance();
        }
    }

    public void resetFocus(MeteringRectangle rect) {
        // Going back to passive makes updatePreview rebuild the request with continuous AF where
        // it is available.
        afTrigger = AfTrigger.PASSIVE;
        updatePreview();
    }

    public void triggerFocus(MeteringRectangle rect) {
        // Touch-focus entry: after the reset, a repeating request with the AF region, auto AF and
        // an AE precapture trigger runs, and the AF trigger itself follows from onCaptureResult
        // once a result shows AF mode AUTO.
        afTrigger = AfTrigger.ACTIVE;
        afTriggerStarted = false;
        aeTriggered = false;
        unlockAe();

        CaptureRequestBuilder b = CaptureRequestBuilder.create(requestBuilder);
        b.setAfRegions(new MeteringRectangle[]{rect})
                .setAutoAfMode()
                .triggerAePrecapture();
        // The same spot is also used for AE metering, but only when the local flash flag is set.
        if (isFlashEnabled()) {
            b.setAeRegions(new MeteringRectangle[]{rect});
        }
        repeatRequest(b.build());
    }


    private void startAfTrigger() {
        if (!afTriggerStarted) {
            afTriggerStarted = true;

            // A single capture carries the trigger; the repeating request that follows has the
            // trigger reset, so it is not sent again on every frame.
            CaptureRequest request = CaptureRequestBuilder.create(requestBuilder)
                    .setAutoAfMode()
                    .triggerAf()
                    .build();
            captureOnce(request);


            CaptureRequest requestRepeat = CaptureRequestBuilder.create(requestBuilder)
                    .setAutoAfMode()
                    .resetAfTrigger()
                    .build();
            repeatRequest(requestRepeat);
        }
    }

    private void unlockAe() {
        // Also cancels any AF trigger, clearing a previous touch-focus lock before the next one.
        CaptureRequest request = CaptureRequestBuilder.create(requestBuilder)
                .setAeModeOn()
                .setAeLock(false)
                .cancelAfTrigger()
                .build();
        captureOnce(request);
        aeLocked = false;
    }

    /**
     * Repeats the preview request with the current exposure compensation.
     */
    public void updateExposure() {
        // Changes only the exposure compensation on the shared builder and repeats it.
        CaptureRequestBuilder builder = CaptureRequestBuilder.create(requestBuilder);
        builder.setExposureCompensation(computeExposureCompensation());
        repeatRequest(builder.build());
    }


    public void onPictureCaptured() {
        updatePreview();
    }


    private void applyFlashMode(CaptureRequestBuilder builder, CameraConfig settings) {
        builder.setFlashMode(settings.isFlashEnabled());
    }

    private void applyExposureCompensation(CaptureRequestBuilder builder) {
        builder.setExposureCompensation(computeExposureCompensation());
    }

    /**
     * This method applies the quality settings of a still capture.
     */
    private void applyQualitySettings(CaptureRequestBuilder builder) {
        builder.applyCaptureDefaults();
        builder.setJpegQuality((byte) 100);
        builder.setNoiseReduction(false);
        builder.setEdgeMode(false);
    }

    /**
     * Used to re-start the focus cycle.
     */
    public void unlockFocus() {
        afTrigger = AfTrigger.PASSIVE;
        afTriggerStarted = false;
        aeTriggered = false;
        legacyRetriggered = false;
        // Lens facing is read here, so the camera has to be selected first.
        frontFacing = cameraHost.getSettings().getLensFacing() == CameraCharacteristics.LENS_FACING_FRONT;
        // Lets the host cancel its focus handling.
        cameraHost.onForceFocusStop();
    }

    public void armStillCapture() {
        // A second call while already waiting changes nothing.
        if (!waitCallback.isWaiting()) {
            waitCallback.setWaiting();
        }
    }

    private boolean isCaptureTimedOut() {
        // Example: 1200 ms after lastCaptureTime this returns true; exactly 1000 ms still returns
        // false.
        long diff = SystemClock.elapsedRealtime() - lastCaptureTime;
        return diff > 1000;
    }

    private boolean hasAfMode(CameraCharacteristics characteristics) {
        return containsMode(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES),
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
    }

    private boolean hasAwbMode(CameraCharacteristics characteristics) {
        return containsMode(characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES),
                CaptureRequest.CONTROL_AWB_MODE_AUTO);
    }


    public void onCaptureResult(CaptureResult result, CaptureRequest request) {
        Integer afMode = result.get(CaptureResult.CONTROL_AF_MODE);
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        Integer aeMode = result.get(CaptureResult.CONTROL_AE_MODE);
        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        Integer awbMode = result.get(CaptureResult.CONTROL_AWB_MODE);
        Integer awbState = result.get(CaptureResult.CONTROL_AWB_STATE);

        CameraStateLogger.logAfInfo(afState, afMode);
        CameraStateLogger.logAeInfo(aeState, aeMode);
        CameraStateLogger.logAwbInfo(awbState, awbMode);

        switch (captureState) {
            case PREVIEW:
                // During an ACTIVE touch focus, the first result that shows AUTO AF sends the
                // one-shot AF trigger.
                if (afMode != null && afTrigger == AfTrigger.ACTIVE && afMode == CaptureResult.CONTROL_AF_MODE_AUTO) {
                    startAfTrigger();
                }

                // Each continuous-picture result counts toward the LEGACY refocus.
                if (afMode != null && afMode == CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
                    retriggerLegacyAf();
                }
                notifyStates(afMode, aeMode, afState, aeState);
                break;

            case WAITING_LOCK:
                // A null AF state means there is no AF to wait for; locked or passive states mean
                // focus has settled.
                boolean completed = afState == null || frontFacing
                        || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                        || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
                        || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED
                        || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED;
                // After more than a second without completion, the capture goes ahead anyway.
                if (!completed && isCaptureTimedOut()) {
                    Log2.warn(TAG, "Timed out waiting for pre-capture sequence to complete.");
                    completed = true;
                }
                if (completed) {
                    // A capture is sent only while waitCallback reports waiting, and setRunning is
                    // called before it is sent.
                    if (waitCallback.isWaiting()) {
                        waitCallback.setRunning();
                        switch (afTrigger) {
                            // Passive focus builds a fresh still request, while an active touch
                            // focus copies the request behind this result so its regions are kept.
                            case PASSIVE:
                                sendStillCapture();
                                break;
                            case ACTIVE:
                                captureWithRequest(request);
                                break;
                        }
                    }
                }
                break;
        }
    }

    public void notifyStates(Integer afMode, Integer aeMode, Integer afState, Integer aeState) {
        // When any value is missing, only an AF state that is present gets reported.
        if (afMode == null || aeMode == null || afState == null || aeState == null) {
            if (afState != null) {
                cameraHost.onFocusStart(afState);
            }
        } else {
            // INACTIVE AF reports the AE state as a focus end, and only when notifyState is set;
            // every other AF state reports a focus start.
            if (afState == CaptureResult.CONTROL_AF_STATE_INACTIVE) {
                if (notifyState) {
                    cameraHost.onFocusEnd(aeState);
                }
            } else {
                cameraHost.onFocusStart(afState);
            }
        }
    }


    public void onPreviewDone() {

    }

    /**
     * On LEGACY devices, triggers a single focus at the preview centre
     * after more than 20 continuous-AF results.
     */
    private void retriggerLegacyAf() {
        if (!legacyRetriggered) {
            // Example: on a LEGACY device the 21st continuous-picture result triggers focus at
            // lastMeteringRect and resets the count; on other hardware levels the count keeps
            // rising with no effect.
            frameCount++;
            if (frameCount > 20 && cameraHost.getSettings().getHardwareLevel() == CameraConfig.HardwareLevel.LEGACY) {
                legacyRetriggered = true;
                frameCount = 0;
                if (lastMeteringRect != null) {
                    triggerFocus(lastMeteringRect);
                }
            }
        }
    }


    /**
     * Maps the 0..100 setting onto the device's AE compensation range.
     */
    private int computeExposureCompensation() {
        int exposure = cameraHost.getSettings().getExposure();

        if (compensationRange == null) {
            compensationRange = cameraHost.getCharacteristics().get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        }

        // Without a published range the method returns -1.
        if (compensationRange == null) {
            return -1;
        }

        final int maxAbs = compensationRange.getUpper();
        final int minAbs = compensationRange.getLower();
        final int absRange = -minAbs + maxAbs;

        // camera2 reports a 0..0 range when compensation is not supported, so the method returns
        // 0.
        if (0 == absRange) {
            return 0;
        }

        final float step = 100.0f / absRange;

        if (exposure > 100) exposure = 100;
        else if (exposure < 0) exposure = 0;

        // Example: a range of -12..12 gives a step of 100/24; exposure 50 maps to 0, 100 to 12, 0
        // to -12, and 30 to -4, because the cast truncates -4.8 toward zero.
        int aeCompensation = (int) (exposure / step + minAbs);

        // The final clamp keeps float rounding inside the device range.
        return aeCompensation > maxAbs ? maxAbs : aeCompensation < minAbs ? minAbs : aeCompensation;
    }


    private void captureWithCallback(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        // Does nothing before a session exists or after release; a CameraAccessException is
        // dropped and an IllegalStateException is only logged.
        if (captureSession == null) {
            return;
        }
        try {
            captureSession.capture(request, callback, handler);
        } catch (CameraAccessException e) {
        } catch (IllegalStateException e) {
            Log2.debug(TAG, "sessionCaptureToSpecificCallback: ");
            e.printStackTrace();
        }
    }

    private void captureOnce(CaptureRequest request) {
        if (captureSession == null) {
            return;
        }
        try {
            // Results go to captureCallback on the host's background handler, with the same guards
            // as captureWithCallback.
            captureSession.capture(request, captureCallback, cameraHost.getBackgroundHandler());
        } catch (CameraAccessException e) {
        } catch (IllegalStateException e) {
            Log2.debug(TAG, "sessionCapture: ");
            e.printStackTrace();
        }
    }

    private void repeatRequest(CaptureRequest request) {
        if (captureSession == null) {
            return;
        }
        try {
            // Replaces whatever repeating request is running, with results going to
            // captureCallback.
            captureSession.setRepeatingRequest(request, captureCallback, cameraHost.getBackgroundHandler());
        } catch (CameraAccessException e) {
        } catch (IllegalStateException e) {
            Log2.debug(TAG, "sessionRepeatCapture: ");
            e.printStackTrace();
        }
    }

    private void stopRepeating() {
        if (captureSession == null) {
            return;
        }
        try {
            captureSession.stopRepeating();
        } catch (CameraAccessException e) {
        } catch (IllegalStateException e) {
            Log2.debug(TAG, "sessionStopRepeating: ");
            e.printStackTrace();
        }
    }

    private static boolean containsMode(int[] modes, int mode) {
        // A missing mode list counts as no support.
        if (modes != null) {
            for (int i : modes) {
                if (i == mode) return true;
            }
        }
        return false;
    }

    private static MeteringRectangle createMeteringRect(int width, int height) {
        int centerX = width / 2;
        int centerY = height / 2;
        // Example: a 1920x1080 preview gives a 100x100 area from (960, 540) to (1060, 640), with
        // its top-left corner at the centre.
        Rect rect = new Rect(centerX, centerY, centerX + 100, centerY + 100);
        return new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX);
    }

    public void release() {
        // Each resource is cleared after it is closed, so a second call does nothing and the
        // session wrappers become no-ops.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
}
