package com.dorvira.camera_common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.camera.session.CaptureSession;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.camera_common.camera.view.CaptureRequest2;
import com.dorvira.camera_common.camera.view.Snapshot;
import com.dorvira.cheek.preview.PreviewSizeSelector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera screen as the app joins it: CameraView in an activity, CameraController, the stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
    private final List<String> events = new ArrayList<>();
    private CameraController controller;
    private CaptureSession session;
    private CameraView view;

    @Before
    public void openCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppGlobals.setContext(activity.getApplication());
        AppGlobals.setHandler(new Handler(Looper.getMainLooper()));
        view = new CameraView(activity, null);
        activity.setContentView(view);
        session = com.dorvira.cheek.camera.capture.CaptureSession.create();
        controller = CameraController.create(view, session, PreviewSizeSelector.checkHardwareLevel(), activity.getWindowManager());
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
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(controller.getBackgroundHandler().getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheBackCameraWithAPreviewSessionAndSwitchesToTheFront() {
        assertEquals("[applied, reset 0]", events.toString());
        assertNotNull(session.getCaptureSession());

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
        CaptureRequest2.CaptureCallback capture = new CaptureRequest2.CaptureCallback() {
            @Override public void onStart() { }
            @Override public void onComplete(Bitmap bitmap) { captures.add(bitmap); }
        };
        controller.setRequestRenderer(new CaptureRequest2(0, CameraTypes.AspectRatio.ratio_1_1, false, false, 64, capture, thumbnail));
        controller.setRequestRenderer(new CaptureRequest2(90, CameraTypes.AspectRatio.ratio_full, false, true, 64, capture, thumbnail));
        assertEquals(0, captures.size());

        // A camera frame arrives: the renderer asks for a frame and the first request is read back.
        view.getCameraRenderer().onFrameAvailable(null);
        settle();
        assertEquals(1, captures.size());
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
}
