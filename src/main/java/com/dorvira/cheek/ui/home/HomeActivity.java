/*
 * Runs the camera screen. onCreate builds a CameraController over the camera view and applies the
 * stored Config. It also wires the shutter, the gallery button, the brightness slider and touch
 * and swipe handling, and it starts the tutorial for a result when the terms or permissions are
 * not in place. Top-menu CameraEvents change the Config and the controller. While a shot is
 * pending, the activity posts TopMenuEvent and FilterMenuEvent messages that hide or disable the
 * menus. A capture queues a PictureRequest, and its callback saves the bitmap as a JPEG before
 * restoring the menus on the UI thread.
 */
package com.dorvira.cheek.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.support.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dorvira.camera_common.camera.CameraController;
import com.dorvira.camera_common.camera.CameraSettingListener;
import com.dorvira.camera_common.camera.CameraTypes;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.camera_common.camera.view.PictureRequest;
import com.dorvira.camera_common.camera.view.Snapshot;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.orientation.Orientation;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.camera_common.util.SettingsIntents;
import com.dorvira.cheek.App;
import com.dorvira.cheek.bitmap.DeviceOrientation;
import com.dorvira.cheek.camera.capture.CaptureSession;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.filter.FilterManager;
import com.dorvira.cheek.model.Config;
import com.dorvira.cheek.preview.PreviewSizeSelector;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.common.AutoRotateManager;
import com.dorvira.cheek.ui.common.OrientationTracker;
import com.dorvira.cheek.ui.common.SwipeGestureListener;
import com.dorvira.cheek.ui.common.VerticalSeekBar;
import com.dorvira.cheek.ui.dialog.CameraErrorDialog;
import com.dorvira.cheek.ui.filter.FilterMenuEvent;
import com.dorvira.cheek.ui.filter.FilterMenuFragment;
import com.dorvira.cheek.ui.filter.FilterMenuNavigation;
import com.dorvira.cheek.ui.gallery.GalleryActivity;
import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.ui.home.camera.CameraSeekBarListener;
import com.dorvira.cheek.ui.home.top.TopMenuEvent;
import com.dorvira.cheek.ui.home.top.TopMenuFragment;
import com.dorvira.cheek.ui.tutorial.TutorialActivity;
import com.dorvira.cheek.util.AnalyticsFacade;
import com.dorvira.cheek.util.LocationTracker;
import com.dorvira.cheek.util.PermissionHelper;
import com.dorvira.cheek.util.SharedInstances;
import com.dorvira.jpeglib.JpegCompressor;
import com.squareup.otto.Subscribe;
import com.sweetselfie.arfilter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The launcher: the camera preview with the top menu, the brightness slider, the shutter and the
 * gallery button. The tutorial runs first while the terms or the permissions are missing.
 */
public class HomeActivity extends BaseActivity implements CameraSettingListener,
        CameraSeekBarListener.SeekCallback, CameraView.InterceptTouchListener,
        AutoRotateManager.RotationListener, SwipeGestureListener.SwipeListener {
    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Request code for the tutorial; onActivityResult matches it so this screen closes when the
     * tutorial was left with Back.
     */
    private static final int REQUEST_TUTORIAL = 1;
    /** What TutorialActivity sets on Back. */
    private static final int RESULT_TUTORIAL_BACK = 100;
    /** Side of the square thumbnail PictureRequest cuts from each shot. */
    private static final int THUMBNAIL_SIZE = 160;

    /**
     * Created in onCreate and used by nearly every lifecycle and camera callback below, so none of
     * them may run before onCreate.
     */
    CameraController cameraController;
    private CameraView cameraView;
    private VerticalSeekBar brightnessSlider;
    private OrientationTracker orientationTracker;
    /**
     * The pending delayed capture on the main handler. It is non-null exactly while a countdown
     * runs, which is how onShutter tells a cancel from a new shot.
     */
    private Runnable timerCapture;
    /**
     * Set from the top menu's reply to isOpenMoreMenu, and meaningful only right after that
     * question is posted in onInterceptTouch.
     */
    private boolean moreMenuOpen;
    /**
     * Decided on each ACTION_DOWN and kept for the rest of the gesture, so the MOVE and UP events
     * of a tap that closed the menu are swallowed too.
     */
    private boolean tapClosesMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraView = findViewById(R.id.home_camera_view);
        brightnessSlider = findViewById(R.id.home_brightness_slider);
        // Only on a first launch. After recreation the fragment manager restores the menus itself,
        // and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_top_menu_container, TopMenuFragment.newInstance())
                    .add(R.id.home_filter_menu_container, FilterMenuFragment.newInstance(true)).commit();
        }

        Config model = App.getCameraModel();
        cameraController = CameraController.create(cameraView, CaptureSession.create(),
                PreviewSizeSelector.create(), getWindowManager());
        cameraController.setListener(this);
        cameraController.setCameraSettings(model.getCameraConfig());
        cameraController.start();
        // The lens facing is read back after start, so the model holds the lens the controller
        // actually uses.
        model.setLensFacing(cameraController.getSettings().getLensFacing());
        cameraController.setInterceptTouchListener(this);
        cameraController.setGestureDetector(new GestureDetector(this, new SwipeGestureListener(this)));
        cameraView.setEnableDefaultTouchEvent(true);
        FilterManager home = FilterManager.getHome();
        // Setting the current filter to itself re-applies the stored home filter, and what that
        // call returns is handed to the renderer, so the preview is filtered from the start.
        cameraView.getCameraRenderer().setExtraFilter(home.setCurrentFilter(home.getCurrentFilter()));

        brightnessSlider.setProgress(model.getExposure());
        // The listener gets this activity as its callback, which is how slider changes reach
        // setProgress below.
        brightnessSlider.setOnSeekBarChangeListener(CameraSeekBarListener.create(cameraController, this));

        findViewById(R.id.home_shutter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShutter(CameraEvent.CaptureTrigger.SHUTTER);
            }
        });
        findViewById(R.id.home_gallery_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        orientationTracker = OrientationTracker.create();
        // Registered under this activity's hashCode, the same key that onDestroy uses to remove
        // it.
        AutoRotateManager.getInstance().addListener(this, hashCode());

        // The tutorial opens when the terms are not accepted. On runtime-permission devices it
        // also opens when a permission is missing or the permission agreement is not recorded; on
        // older devices only the terms count.
        if (!App.getAgreementInfo().isTerms() || (SettingsIntents.isRuntimePermissionSupported()
                && (!PermissionHelper.hasPermissions(this, PermissionConstants.permissions)
                || !App.getAgreementInfo().isPermission()))) {
            startActivityForResult(TutorialActivity.createIntent(this), REQUEST_TUTORIAL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from the tutorial keeps this screen open.
        if (requestCode == REQUEST_TUTORIAL && resultCode == RESULT_TUTORIAL_BACK) {
            finish();
        }
    }

    /**
     * The home filter's levels and name, and the lens and aspect ratio (ConfigStore), are saved
     * when the screen stops; FilterManager and App.getCameraModel read them back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FilterManager.getHome().startFilter();
    }

    @Override
    protected void onStop() {
        FilterManager.getHome().stopFilter();
        // Persists the config when the screen stops, so the changes made from the menus while it
        // was visible are stored.
        App.getCameraModel().getConfigManager().save();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraController.startCamera();
        // Settings may have turned brightness control on or off.
        brightnessSlider.setVisibility(App.getCameraModel().isUseBrightnessControl() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        // A countdown must not fire after the camera pauses; cancelTimer also brings back the
        // menus it hid.
        cancelTimer();
        cameraController.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AutoRotateManager.getInstance().removeListener(hashCode());
        super.onDestroy();
    }

    // <editor-fold desc="Top menu">

    /**
     * Runs inside the click listener's post, so the model has changed when it reads it back.
     */
    @Subscribe
    public void onEvent(CameraEvent event) {
        Config model = App.getCameraModel();
        switch (event.getType()) {
            case frame:
                // full -> 3:4 -> 1:1 -> full; the preview size is chosen again on the restart.
                int ratio = (model.getCameraConfig().getRatio() + 1) % CameraTypes.AspectRatio.values().length;
                cameraController.setRatio(ratio);
                cameraController.pause();
                cameraController.startCamera();
                break;
            case timer:
                // Cycles the timer modes by ordinal and wraps past the last one; with N modes,
                // ordinal N-1 becomes (N-1+1) % N = 0.
                model.setTimerIndex((model.getTimerIndex().ordinal() + 1) % PermissionConstants.TimerMode.values().length);
                break;
            case brightness:
                model.setUseBrightnessControl(!model.isUseBrightnessControl());
                // Kept in step with onResume, which applies the same setting when the screen
                // returns.
                brightnessSlider.setVisibility(model.isUseBrightnessControl() ? View.VISIBLE : View.INVISIBLE);
                break;
            case touchshot:
                model.setUseTouchshot(!model.isUseTouchshot());
                break;
            case cameraSwitch:
                // Icons stay off until the new camera's session is configured (onSettingsReset).
                SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.disableSwitchBtn));
                cameraController.switchCamera();
                // Read after switchCamera, so the model and the analytics both get the new facing.
                int facing = cameraController.getSettings().getLensFacing();
                model.setLensFacing(facing);
                AnalyticsFacade.logCameraFlag(this, facing == CameraCharacteristics.LENS_FACING_FRONT);
                break;
        }
    }

    /** The top menu's answer to isOpenMoreMenu. */
    @Subscribe
    public void onEvent(CameraEvent.MoreMenuState state) {
        moreMenuOpen = state.isOpen();
    }

    @Subscribe
    public void onEvent(CameraEvent.CameraFilterLevelEvent event) {
        FilterManager home = FilterManager.getHome();
        switch (event.getType()) {
            case CHANGE:
                cameraView.getCameraRenderer().setExtraFilter(home.setCurrentFilter(event.getModel()));
                // Tells the filter menu to refresh its slider after the filter change.
                SharedInstances.getInstance().post(new FilterMenuEvent(FilterMenuEvent.FilterMenuEventType.updateSliderProgress));
                break;
            case ADJUST_LEVEL:
                // Each level event sets one slot of the home filter, by position: ADJUST_LEVEL
                // goes to the first slot through SKIN_LEVEL to the fifth.
                home.setFirstAdjustment(event.getLevel());
                break;
            case EYE_LEVEL:
                home.setSecondAdjustment(event.getLevel());
                break;
            case LIP_LEVEL:
                home.setThirdAdjustment(event.getLevel());
                break;
            case CHEEK_LEVEL:
                home.setFourthAdjustment(event.getLevel());
                break;
            case SKIN_LEVEL:
                home.setFifthAdjustment(event.getLevel());
                break;
        }
    }

    /**
     * A tap on the preview first closes an open more-menu and does nothing else; otherwise, with
     * touchshot on, it takes a picture instead of focusing.
     */
    @Override
    public boolean onInterceptTouch(MotionEvent event, boolean isGestureConsumed) {
        // The menu question is asked once per gesture, on the first finger down.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            moreMenuOpen = false;
            // Relies on the bus delivering both this question and the top menu's MoreMenuState
            // reply within this post call. Clearing the flag first means that no reply counts as
            // closed.
            SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.isOpenMoreMenu));
            tapClosesMenu = moreMenuOpen;
        }
        if (tapClosesMenu) {
            return true;
        }
        // With touchshot on, every event of the gesture is consumed, so the preview never focuses,
        // and the shot fires only on ACTION_UP.
        if (App.getCameraModel().isUseTouchshot()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                capture(CameraEvent.CaptureTrigger.TOUCH);
            }
            return true;
        }
        // Returning false leaves the touch to the camera view's own handling.
        return false;
    }

    // </editor-fold>

    // <editor-fold desc="Swipes on the preview">

    /** A swipe to the left brings the next filter, to the right the previous one. */
    @Override
    public void onSwipeLeft() {
        SharedInstances.getInstance().post(new FilterMenuNavigation(FilterMenuNavigation.NavigationDirection.NEXT_FILTER, FilterMenuNavigation.NavigationTarget.HOME));
    }

    @Override
    public void onSwipeRight() {
        SharedInstances.getInstance().post(new FilterMenuNavigation(FilterMenuNavigation.NavigationDirection.PREVIOUS_FILTER, FilterMenuNavigation.NavigationTarget.HOME));
    }

    /** A press on the preview closes an open level slider. */
    @Override
    public void onPress() {
        SharedInstances.getInstance().post(new FilterMenuEvent(FilterMenuEvent.FilterMenuEventType.closeFilterSlider));
    }

    @Override
    public void onSwipeUp() {
    }

    @Override
    public void onSwipeDown() {
    }

    // </editor-fold>

    // <editor-fold desc="Brightness slider">

    @Override
    public void setProgress(int progress, boolean fromUser) {
        App.getCameraModel().setExposure(progress);
        cameraController.setExposure(progress);
        cameraController.restartPreview(progress);
    }

    @Override
    public void startTracking() {
    }

    @Override
    public void stopTracking() {
    }

    @Override
    public void setTouchListener(CameraView.TouchListener touchListener) {
        cameraController.setExposureSliderListener(touchListener);
    }

    // </editor-fold>

    // <editor-fold desc="Camera">

    @Override
    public void onSettingsApplied() {
    }

    /** Reported from the camera threads; ends the screen once the dialog is confirmed. */
    @Override
    public void onSettingsFailed(String message) {
        // The failure arrives off the UI thread, so the dialog has to be built and shown through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CameraErrorDialog.createCameraErrorDialog(HomeActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        });
    }

    /** The camera is back: a preview session is configured. */
    @Override
    public void onSettingsReset() {
        SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.updateIcons));
        // Turns back on the switch button that the cameraSwitch case turned off.
        SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.enableSwitchBtn));
    }

    // </editor-fold>

    // <editor-fold desc="Capture">

    /** A volume key shoots as the shutter does. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            onShutter(CameraEvent.CaptureTrigger.VOLUME);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The shutter shoots at once, or after the timer; pressed while the timer runs it cancels it. */
    void onShutter(final CameraEvent.CaptureTrigger trigger) {
        // A press during a countdown cancels it instead of starting a second one.
        if (timerCapture != null) {
            cancelTimer();
            AnalyticsFacade.logTimerCancel(this);
            return;
        }
        int seconds = timerSeconds(App.getCameraModel().getTimerIndex());
        // With the timer off, the shot is taken immediately; capture hides the menus itself.
        if (seconds == 0) {
            capture(trigger);
            return;
        }
        // The menus stay hidden and disabled through the countdown; either the capture's
        // completion or cancelTimer brings them back.
        SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.hideContainer));
        SharedInstances.getInstance().post(new FilterMenuEvent(FilterMenuEvent.FilterMenuEventType.disableAllView));
        timerCapture = new Runnable() {
            @Override
            public void run() {
                // Cleared before capture so that the next press counts as a new shot rather than
                // as a cancel.
                timerCapture = null;
                capture(trigger);
            }
        };
        // Converted to milliseconds as a long; for example, s10 gives 10 * 1000 = 10000 ms.
        App.getMainHandler().postDelayed(timerCapture, seconds * 1000L);
    }

    private void cancelTimer() {
        if (timerCapture != null) {
            // Removes the runnable if it is still queued. The null guard keeps a call without a
            // running timer from posting showContainer and enableAllView.
            App.getMainHandler().removeCallbacks(timerCapture);
            timerCapture = null;
            SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.showContainer));
            SharedInstances.getInstance().post(new FilterMenuEvent(FilterMenuEvent.FilterMenuEventType.enableAllView));
        }
    }

    private static int timerSeconds(PermissionConstants.TimerMode mode) {
        switch (mode) {
            case s3:
                return 3;
            case s5:
                return 5;
            case s10:
                return 10;
            // Any other mode, including the off mode, means no delay.
            default:
                return 0;
        }
    }

    /**
     * Queues a read-back of the next drawn frame; the bitmap comes back on the GL thread and is
     * saved there.
     */
    void capture(CameraEvent.CaptureTrigger trigger) {
        AnalyticsFacade.logCameraAction(this, trigger);
        SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.hideContainer));
        SharedInstances.getInstance().post(new FilterMenuEvent(FilterMenuEvent.FilterMenuEventType.disableAllView));
        Config model = App.getCameraModel();
        boolean front = cameraController.getSettings().getLensFacing() == CameraCharacteristics.LENS_FACING_FRONT;
        // Brings any angle into 0..359, including negative ones; for example, -90 gives ((-90 %
        // 360) + 360) % 360 = 270, and 450 gives 90.
        int rotation = (DeviceOrientation.getAngle() % 360 + 360) % 360;
        // The third argument is true only for the front camera with mirror-mode saving off.
        cameraController.queueCapture(new PictureRequest(rotation, model.getAspectRatio(),
                front && !model.isSaveAsMirrorMode(), false, THUMBNAIL_SIZE,
                new PictureRequest.CaptureCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(Bitmap bitmap) {
                        // The file is written before the menus are restored, so they stay hidden
                        // until saving ends.
                        save(bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.showContainer));
                                SharedInstances.getInstance().post(new FilterMenuEvent(FilterMenuEvent.FilterMenuEventType.enableAllView));
                            }
                        });
                    }
                },
                new Snapshot.SnapshotCallback() {
                    @Override
                    public void onCaptureStart() {
                    }

                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                    }
                }));
    }

    /** JPEG into the pictures folder, GPS tags when asked for and known, then the media scan. */
    static void save(Bitmap bitmap) {
        File file = FileUtil.createImageFile();
        byte[] jpeg = JpegCompressor.compressToJpeg(bitmap, CameraTypes.Quality.HIGH.getValue(), true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write skips the EXIF step and the media scan, so no scan is requested for a
            // file that was not written.
            return;
        }
        LocationTracker location = App.getLocationTracker();
        // GPS tags are written only after the JPEG exists on disk, by reopening it with
        // ExifInterface; a failure here still leaves the picture saved and scanned.
        if (App.getCameraModel().isSaveLocation() && location.isGpsInfoAvailable()) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, location.getLatitudeDms());
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.getLatitudeRef());
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, location.getLongitudeDms());
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.getLongitudeRef());
                exif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The scan runs last, after any EXIF change, so the scanned file already carries its tags.
        FolderManager.getInstance().scan(file.getAbsolutePath(), null);
    }

    // </editor-fold>

    void openGallery() {
        AnalyticsFacade.logGallery(this);
        startActivity(GalleryActivity.createIntent(this));
    }

    /** Feeds the running angle to DeviceOrientation and turns the fragments' icons to it. */
    @Override
    public void onRotationChanged(Orientation orientation, float rawAngle, boolean isLocked) {
        // Updates the tracked angle first, because the loop below reads it back through
        // DeviceOrientation.getAngle.
        orientationTracker.onRawAngleChanged(orientation, rawAngle);
        // One duration is shared by all fragments, so their icons turn together.
        int duration = getResources().getInteger(R.integer.base_view_anim_duration);
        // Only BaseFragment instances have rotateIcons; any other fragment is skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).rotateIcons(DeviceOrientation.getAngle(), duration);
            }
        }
    }
}
