/*
 * Shows the camera preview in a GLSurfaceView driven by a CameraRenderer and relays the renderer's
 * callbacks to the CameraHost: the new SurfaceTexture together with the view size, surface size
 * changes, and a render request for each new camera frame. setFrameDelay must be called before
 * initRenderer, which creates the renderer with that delay. initRenderer must in turn precede
 * setFrameSize, onResume, onPause and surface destruction, which all use the renderer. Touch
 * events are handled only when default touch handling is enabled; they go to the gesture detector,
 * then to an optional intercept listener, then to the focus and exposure slider listeners.
 */
package com.dorvira.camera_common.camera.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorvira.camera_common.camera.CameraHost;
import com.dorvira.camera_common.util.Log2;

/**
 * View of camera output.
 */
public class CameraView extends GLSurfaceView implements CameraRenderer.RendererListener {
    public static final String TAG = CameraView.class.getSimpleName();

    private CameraHost camera;
    private CameraRenderer cameraRenderer;
    /**
     * Read only in initRenderer, so a change after that call has no effect on the renderer.
     */
    private int frameDelay;
    private GestureDetector gestureDetector;
    /**
     * False by default, so onTouchEvent returns false until it is enabled.
     */
    private boolean enableDefaultTouchEvent;
    private TouchListener focusTouchListener;
    private TouchListener touchshotListener;
    private TouchListener exposureSliderListener;
    private InterceptTouchListener interceptTouchListener;
    /**
     * Computed on the first touch once the view has a nonzero size, and not recomputed afterwards.
     */
    private Point viewCenter;

    public void setCamera(CameraHost camera) {
        this.camera = camera;
    }

    public void setCameraRenderer(CameraRenderer cameraRenderer) {
        this.cameraRenderer = cameraRenderer;
    }

    public CameraRenderer getCameraRenderer() {
        return cameraRenderer;
    }

    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }

    public Point getViewCenter() {
        return viewCenter;
    }

    public void setFocusTouchListener(TouchListener focusTouchListener) {
        this.focusTouchListener = focusTouchListener;
    }

    public void setTouchshotListener(TouchListener touchshotListener) {
        this.touchshotListener = touchshotListener;
    }

    public void setExposureSliderListener(TouchListener exposureSliderListener) {
        this.exposureSliderListener = exposureSliderListener;
    }

    public void setInterceptTouchListener(InterceptTouchListener interceptTouchListener) {
        this.interceptTouchListener = interceptTouchListener;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public boolean isDefaultTouchEventEnabled() {
        return enableDefaultTouchEvent;
    }

    public void setEnableDefaultTouchEvent(boolean enableDefaultTouchEvent) {
        this.enableDefaultTouchEvent = enableDefaultTouchEvent;
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The GLES 2 context must be requested before setRenderer, and the render mode set after it.
     * RENDERMODE_WHEN_DIRTY means a frame is drawn only when onNewFrame calls requestRender.
     */
    public void initRenderer(CameraHost camera) {
        this.camera = camera;
        setEGLContextClientVersion(2);
        this.cameraRenderer = CameraRenderer.create(frameDelay);
        this.cameraRenderer.setOrientation(camera.getSettings().getLensFacing(), camera.getSettings().getSensorOrientation());
        this.cameraRenderer.setRendererListener(this);
        setRenderer(this.cameraRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Renderer cleanup runs after GLSurfaceView has handled the destroyed surface.
        cameraRenderer.release();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
    }

    // <editor-fold defaultstate="collapsed" desc="CameraRenderer Listener">

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
        // Runs on the GL thread from onSurfaceCreated; the camera receives the view size and the
        // SurfaceTexture to stream into.
        camera.onSurfaceTextureAvailable(getWidth(), getHeight(), surfaceTexture);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        camera.onPreviewSizeChanged(width, height);
    }

    @Override
    public void onNewFrame() {
        // Requests one draw for each camera image announced by the SurfaceTexture.
        requestRender();
    }

    // </editor-fold>


    public void onResume(int lensFacing, int sensorRotation) {
        // The lens may have changed since initRenderer, so its orientation is set again.
        cameraRenderer.setOrientation(lensFacing, sensorRotation);
        // The orientation is stored before the GL thread resumes; it reaches the texture
        // coordinates when onSurfaceChanged next runs updateTransform.
        super.onResume();
    }

    @Override
    public void onPause() {
        // The renderer stops drawing before the GL thread is paused.
        cameraRenderer.pause();
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDefaultTouchEventEnabled()) {
            initViewCenter();
            boolean isGestureConsumed = handleGestureEvent(event);
            // If the intercept listener returns true, the event is reported as unhandled, and the
            // focus and exposure listeners do not see it.
            if (interceptTouchListener != null && interceptTouchListener.onInterceptTouch(event, isGestureConsumed)) {
                return false;
            }
            // Focus handling runs only when no gesture consumed the event and the view centre is
            // known.
            if (!isGestureConsumed && focusTouchListener != null && viewCenter != null) {
                focusTouchListener.onTouch(event, viewCenter);
            }
            if (exposureSliderListener != null) {
                // The exposure slider sees each remaining event, with a null centre.
                exposureSliderListener.onTouch(event, null);
            }
            return isGestureConsumed;
        } else return false;
    }

    private boolean handleGestureEvent(MotionEvent event) {
        // Without a detector, nothing is consumed; move events are fed to the detector but count
        // as consumed whatever it returns.
        if (gestureDetector == null) return false;
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            gestureDetector.onTouchEvent(event);
            return true; // move events always count as consumed
        } else return gestureDetector.onTouchEvent(event);
    }

    private void initViewCenter() {
        // Waits until the view is laid out; for a 1080x1920 view the centre is (540, 960).
        if (viewCenter == null && getWidth() != 0 && getHeight() != 0) {
            viewCenter = new Point(getWidth() / 2, getHeight() / 2);
            Log2.debug(TAG, "initViewCenterPoint: center initialized\t" + viewCenter.x + "\t" + viewCenter.y);
        }
    }

    public void setFrameSize(Size size) {
        // Forwards the camera frame size used for the crop, so it needs initRenderer to have run.
        cameraRenderer.setSourceSize(size);
    }

    public interface TouchListener {
        /**
         * Receives the touch event and the view centre, which is null for the exposure slider.
         */
        boolean onTouch(MotionEvent event, Point viewCenter);
    }

    public interface InterceptTouchListener {
        /**
         * Returning true stops focus and exposure handling for this event.
         */
        boolean onInterceptTouch(MotionEvent event, boolean isGestureConsumed);
    }
}
