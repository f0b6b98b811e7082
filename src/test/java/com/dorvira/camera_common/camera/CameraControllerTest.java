/*
 * Drives the app's camera screen under Robolectric: a CameraView inside a plain activity, a
 * capture session, and a CameraController built over both. openCamera grants the camera
 * permission, sets the global context and main-looper handler, and creates the view and
 * controller. It then starts the controller and the camera and settles the loopers. The listener
 * records each callback as a string in events. Tests then check those strings, the session's
 * request builder and the bitmaps handed to capture callbacks.
 */
package com.dorvira.camera_common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.camera.config.CameraConfig;
import com.dorvira.camera_common.camera.session.CaptureSession;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.camera_common.camera.view.PictureRequest;
import com.dorvira.camera_common.camera.view.Snapshot;
import com.dorvira.cheek.preview.PreviewSizeSelector;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The camera screen as the app joins it: CameraView in an activity, CameraController, the stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
    /**
     * Compared through toString, so the order of callbacks matters. A reset entry carries the id
     * of the camera open at that moment.
     */
    private final List<String> events = new ArrayList<>();
    private CameraController controller;
    private CaptureSession session;
    private CameraView view;
    private Activity activity;

    @Before
    public void openCamera() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppGlobals.setContext(activity.getApplication());
        AppGlobals.setHandler(new Handler(Looper.getMainLooper()));
        view = new CameraView(activity, null);
        activity.setContentView(view);
        session = com.dorvira.cheek.camera.capture.CaptureSession.create();
        controller = CameraController.create(view, session, PreviewSizeSelector.create(), activity.getWindowManager());
        controller.setListener(new CameraSettingListener() {
            @Override public void onSettingsApplied() { events.add("applied"); }
            @Override public void onSettingsFailed(String message) { events.add("failed " + message); }
            @Override public void onSettingsReset() { events.add("reset " + controller.getCameraDevice().getId()); }
        });
        controller.start();
        controller.startCamera();
        settle();
    }

    /** Runs the GL frames on the main looper, then the camera thread's callbacks, then what they post back. */
    private void settle() {
        // Work on one thread posts to the other, so three rounds allow a chain of hops in both
        // directions. The last main idle runs whatever the final background pass posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(controller.getBackgroundHandler().getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheBackCameraWithAPreviewSessionAndSwitchesToTheFront() {
        // Start gives one applied and then a reset on camera "0", the back camera.
        assertEquals("[applied, reset 0]", events.toString());
        assertNotNull(session.getCaptureSession());

        // The switch repeats the applied-then-reset pair, this time on camera "1", and leaves the
        // lens facing set to FRONT.
        controller.switchCamera();
        settle();

        assertEquals("[applied, reset 0, applied, reset 1]", events.toString());
        assertNotNull(session.getCaptureSession());
        assertEquals(CameraTypes.LensFacing.FRONT.getValue(), controller.getSettings().getLensFacing());
    }

    @Test
    public void queuedCaptureComesBackOnTheNextFrameInTheRequestedRatio() {
        List<Bitmap> captures = new ArrayList<>();
        List<Bitmap> thumbnails = new ArrayList<>();
        Snapshot.SnapshotCallback thumbnail = new Snapshot.SnapshotCallback() {
            @Override public void onCaptureStart() { }
            @Override public void onBitmapReady(Bitmap bitmap) { thumbnails.add(bitmap); }
        };
        PictureRequest.CaptureCallback capture = new PictureRequest.CaptureCallback() {
            @Override public void onStart() { }
            @Override public void onComplete(Bitmap bitmap) { captures.add(bitmap); }
        };
        controller.queueCapture(new PictureRequest(0, CameraTypes.AspectRatio.ratio_1_1, false, false, 64, capture, thumbnail));
        controller.queueCapture(new PictureRequest(90, CameraTypes.AspectRatio.ratio_full, false, true, 64, capture, thumbnail));
        // Queuing alone produces nothing, because requests are served only when a camera frame
        // arrives.
        assertEquals(0, captures.size());

        // A camera frame arrives: the renderer asks for a frame and the first request is read back.
        view.getCameraRenderer().onFrameAvailable(null);
        settle();
        assertEquals(1, captures.size());
        // The 1:1 request comes back as a square whose side is the view's width, with a 64 by 64
        // thumbnail.
        assertEquals(view.getWidth(), captures.get(0).getWidth());
        assertEquals(view.getWidth(), captures.get(0).getHeight());
        assertEquals(64, thumbnails.get(0).getWidth());
        assertEquals(64, thumbnails.get(0).getHeight());

        view.getCameraRenderer().onFrameAvailable(null);
        settle();
        // Full ratio: the whole surface, turned by the requested 90 degrees.
        assertEquals(view.getHeight(), captures.get(1).getWidth());
        assertEquals(view.getWidth(), captures.get(1).getHeight());
    }

    @Test
    public void aFailedOpenGivesBackTheCameraLockAndReportsTheError() {
        // Pausing closes the camera before camera "0" is removed, so the next startCamera fails to
        // open it.
        controller.pause();
        shadowOf(activity.getSystemService(CameraManager.class)).removeCamera("0");
        controller.startCamera();
        settle();

        // The failed open reports applied and then failed, with no reset.
        assertEquals("[applied, reset 0, applied, failed Failed CameraSetting]", events.toString());
        // The cameraLock permit is read by reflection, and one free permit shows the failed open
        // gave it back.
        assertEquals(1, ReflectionHelpers.<Semaphore>getField(controller, "cameraLock").availablePermits());
    }

    @Test
    public void aTouchFocusesThereAndTheNextTouchIsTakenOnceTheFocusTimesOut() {
        // The preview repeats without starting an AE precapture on every frame.
        assertEquals(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE, (int) session.getRequestBuilder().get(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER));
        // Without this flag the dispatched touches would not reach the focus handling.
        view.setEnableDefaultTouchEvent(true);
        // The first touch is at one third of the width and height, and it switches autofocus to
        // AUTO.
        MeteringRectangle first = touch(1 / 3f);
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) session.getRequestBuilder().get(CaptureRequest.CONTROL_AF_MODE));
        // The camera reports no focus state, so a touch before the timeout is not taken.
        assertEquals(first, touch(2 / 3f));

        // Moves the background looper's clock 5 seconds ahead, so the focus timeout runs and the
        // next touch at 2/3 sets a new region.
        shadowOf(controller.getBackgroundHandler().getLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(first, touch(2 / 3f));
    }

    /**
     * Sends a single ACTION_DOWN at the given fraction of the view's size, settles, and returns
     * the first autofocus region now in the request builder.
     */
    private MeteringRectangle touch(float where) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * where, view.getHeight() * where, 0));
        settle();
        return session.getRequestBuilder().get(CaptureRequest.CONTROL_AF_REGIONS)[0];
    }

    @Test
    public void anExternalCameraIsSizedAsLimitedAndTheFullRatioKeepsTheDisplaySize() throws Exception {
        CameraManager manager = activity.getSystemService(CameraManager.class);
        // Marks camera "0" as an external camera before either config reads its characteristics.
        shadowOf(manager.getCameraCharacteristics("0")).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL);
        // The same steps run for a base CameraConfig and for the app's PreviewSizeSelector:
        // manager, window manager, full ratio, selectCamera, configure.
        for (CameraConfig config : new CameraConfig[]{new CameraConfig(), PreviewSizeSelector.create()}) {
            config.setCameraManager(manager);
            config.setWindowManager(activity.getWindowManager());
            config.setRatio(CameraTypes.AspectRatio.ratio_full.getIndex());
            config.selectCamera();
            // Copied into a new Point, so a configure that changed the object returned by
            // getDisplaySize would still fail the check below.
            Point display = new Point(config.getDisplaySize());
            config.configure();
            assertEquals(CameraConfig.HardwareLevel.LIMITED, config.getHardwareLevel());
            assertNotNull(config.getPreviewSize());
            assertEquals(display, config.getDisplaySize());
        }
    }
}
