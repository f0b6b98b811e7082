/*
 * Runs HomeActivity as a first start in each test. freshApp clears App's three cached statics and
 * rebuilds the location tracker, and start optionally records both agreements and grants the app's
 * permissions before it builds the activity and settles. settle alternates idling the main looper
 * and the camera controller's background looper, since camera callbacks and the main-thread work
 * they post wait on each other. nextFrameSaves pushes a camera frame so the renderer writes a
 * queued capture, and returns the one new file in the pictures directory. The tests cover the
 * tutorial, lens and aspect ratio with their persistence, the top-menu icons, GPS tags,
 * touch-to-shoot, the volume key and the gallery button.
 */
package com.dorvira.cheek.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.media.ExifInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorvira.camera_common.camera.CameraTypes.AspectRatio;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.cheek.App;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.model.Config;
import com.dorvira.cheek.model.UserAgree;
import com.dorvira.cheek.ui.home.top.TopMenuFragment;
import com.dorvira.cheek.ui.tutorial.TutorialActivity;
import com.sweetselfie.arfilter.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The camera screen as a user goes through it, on the stand-in cameras and GL surface. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Kept so leave can tear down whichever activity the test built last.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * The top menu fragment, found by its container id; its buttons are clicked directly.
     */
    private TopMenuFragment menu;

    /** Each test is a first start: App's cached model, agreements and location tracker are dropped. */
    @Before
    public void freshApp() throws Exception {
        // Nulls App's private static caches by reflection, so later reads rebuild them instead of
        // reusing this process's objects; the rotate test relies on this to check what a new start
        // restores.
        for (String name : new String[]{"cameraModel", "agreementInfo", "locationTracker"}) {
            Field field = App.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ((App) RuntimeEnvironment.getApplication()).initLocationTracker();
    }

    /** Off the one bus again, so the next test's screen is the only subscriber. */
    @After
    public void leave() {
        controller.pause().stop().destroy();
    }

    private void start(boolean agreed) {
        // Without agreement nothing is recorded and no permissions are granted, which is what
        // makes home start the tutorial.
        if (agreed) {
            App.getAgreementInfo().setAgreement(UserAgree.AgreeType.terms, true);
            App.getAgreementInfo().setAgreement(UserAgree.AgreeType.permission, true);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.permissions);
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        menu = (TopMenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_top_menu_container);
        settle();
    }

    /** GL frames on the main looper, the camera thread's callbacks, and what they post back. */
    private void settle() {
        // Three rounds, because a camera callback can post main-thread work that leads to another
        // camera step; the last main idle drains what the final round posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(home.cameraController.getBackgroundHandler().getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(ImageView view) {
        // The resource id the ImageView's drawable was created from, used to tell menu icons
        // apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A camera frame arrives, so the renderer draws and reads back a queued capture. */
    private File nextFrameSaves() {
        // Snapshots the directory first and diffs afterwards. Exactly one new file must appear, so
        // a frame that saves nothing or saves twice fails here.
        List<File> before = Arrays.asList(FileUtil.getPicturesDirectory().listFiles());
        ((CameraView) home.findViewById(R.id.home_camera_view)).getCameraRenderer().onFrameAvailable(null);
        settle();
        List<File> after = new ArrayList<>(Arrays.asList(FileUtil.getPicturesDirectory().listFiles()));
        after.removeAll(before);
        assertEquals(1, after.size());
        return after.get(0);
    }

    /** The media scan of a saved picture reaches the gallery's index (after its debounce). */
    private static boolean galleryHolds(File picture) throws InterruptedException {
        // Uses the wall clock and real 20 ms sleeps, idling the main looper each round; after 5
        // seconds without a match it returns false.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            FolderManager folders = FolderManager.getInstance();
            for (MediaContent content : folders.getContents(folders.getFolder("self.bucket.total"))) {
                if (picture.getPath().equals(content.getPath())) return true;
            }
        }
        return false;
    }

    @Test
    public void firstStartShowsTheTutorialAndBackThereEndsTheApp() {
        start(false);
        // Without agreement, home starts the tutorial for a result rather than opening the camera.
        ShadowActivity.IntentForResult tutorial = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(TutorialActivity.class.getName(), tutorial.intent.getComponent().getClassName());

        TutorialActivity screen = Robolectric.buildActivity(TutorialActivity.class, tutorial.intent).setup().get();
        screen.onBackPressed();
        // Hands the tutorial's own result code back to home, as if the tutorial had returned after
        // back.
        shadowOf(home).receiveResult(tutorial.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(home.isFinishing());
    }

    /** The model's lens is the one of the camera that is open. */
    private void assertModelLensIsTheCameras() {
        // Treats the settings' lens value 0 as the front lens and checks that the model says the
        // same.
        assertEquals(home.cameraController.getSettings().getLensFacing() == 0,
                App.getCameraModel().getLensFacing() == PermissionConstants.LensFacing.Front);
    }

    @Test
    public void agreedStartOpensTheCameraAndRotateReopensTheOtherOneWhichANewStartKeepsWithTheRatio() throws Exception {
        start(true);
        assertNull(shadowOf(home).getNextStartedActivity());
        String first = home.cameraController.getCameraDevice().getId();
        assertModelLensIsTheCameras();

        menu.rotate.performClick();
        // The more button is disabled while the other camera opens, and rotate is enabled again
        // once that settles.
        assertFalse(menu.more.isEnabled());
        settle();

        String second = home.cameraController.getCameraDevice().getId();
        assertNotEquals(first, second);
        assertModelLensIsTheCameras();
        assertTrue(menu.rotate.isEnabled());
        // One click moves the ratio off its start value; the icon check at the end shows it is
        // 1:1.
        menu.aspectRatio.performClick();
        settle();
        AspectRatio ratio = App.getCameraModel().getAspectRatio();

        // A simulated new start: destroy, drop App's caches, start again. The camera id and ratio
        // must come back from storage, and leave then destroys this second activity.
        controller.pause().stop().destroy();
        freshApp();
        start(true);
        assertEquals(second, home.cameraController.getCameraDevice().getId());
        assertModelLensIsTheCameras();
        assertEquals(ratio, App.getCameraModel().getAspectRatio());
        assertEquals(R.drawable.ic_aspect_ratio_1_1, icon(menu.aspectRatio));
    }

    @Test
    public void eachTopMenuIconChangesTheModelAndItsIcon() {
        start(true);
        Config model = App.getCameraModel();

        // Clicks cycle the ratio through 1:1, full and 3:4 from the start state; 3:4 uses the 4_3
        // icon.
        AspectRatio[] ratios = {AspectRatio.ratio_1_1, AspectRatio.ratio_full, AspectRatio.ratio_3_4};
        int[] ratioIcons = {R.drawable.ic_aspect_ratio_1_1, R.drawable.ic_aspect_ratio_full, R.drawable.ic_aspect_ratio_4_3};
        for (int i = 0; i < ratios.length; i++) {
            menu.aspectRatio.performClick();
            settle();
            assertEquals(ratios[i], model.getAspectRatio());
            assertEquals(ratioIcons[i], icon(menu.aspectRatio));
        }
        assertTrue(home.cameraController.getCameraDevice() != null);

        int[] timerIcons = {R.drawable.ic_timer_3, R.drawable.ic_timer_5, R.drawable.ic_timer_10, R.drawable.ic_timer_off};
        for (int i = 0; i < timerIcons.length; i++) {
            menu.timer.performClick();
            // Four timer states: starting at ordinal 0, clicks give 1, 2, 3 and back to 0, with
            // icons 3, 5, 10 and off.
            assertEquals((i + 1) % 4, model.getTimerIndex().ordinal());
            assertEquals(timerIcons[i], icon(menu.timer));
        }

        View slider = home.findViewById(R.id.home_brightness_slider);
        // Toggles from whatever the current state is, so the check doesn't depend on the default.
        boolean brightness = model.isUseBrightnessControl();
        menu.brightness.performClick();
        assertEquals(!brightness, model.isUseBrightnessControl());
        assertEquals(brightness ? View.INVISIBLE : View.VISIBLE, slider.getVisibility());
        assertEquals(brightness ? R.drawable.ic_brightness_off : R.drawable.ic_brightness_on, icon(menu.brightness));

        boolean touchshot = model.isUseTouchshot();
        menu.touchshot.performClick();
        assertEquals(!touchshot, model.isUseTouchshot());
        assertEquals(touchshot ? R.drawable.ic_touchshot_off : R.drawable.ic_touchshot_on, icon(menu.touchshot));
    }

    @Test
    public void shutterWritesAJpegWithGpsTagsWhenLocationIsOnAndKnown() throws Exception {
        // Location permissions are granted before start, on top of the app's own permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        start(true);
        App.getCameraModel().setSaveLocation(true);
        // The tracker asks for updates first, so the simulated fix is delivered to it during
        // settle.
        App.getLocationTracker().refreshLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(-122.25);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        settle();

        home.findViewById(R.id.home_shutter_button).performClick();
        File picture = nextFrameSaves();

        assertTrue(picture.getName().endsWith(".jpg"));
        assertTrue(BitmapFactory.decodeFile(picture.getPath()) != null);
        ExifInterface exif = new ExifInterface(picture.getPath());
        // A small tolerance, since EXIF stores coordinates as rationals and they don't round-trip
        // exactly.
        assertEquals(37.5, exif.getLatLong()[0], 1e-3);
        assertEquals(-122.25, exif.getLatLong()[1], 1e-3);
        assertTrue(galleryHolds(picture));

        // With saving off, the next capture must carry no coordinates at all.
        App.getCameraModel().setSaveLocation(false);
        home.findViewById(R.id.home_shutter_button).performClick();
        assertNull(new ExifInterface(nextFrameSaves().getPath()).getLatLong());
    }

    @Test
    public void withTouchshotATapFirstClosesTheOpenMenuThenShoots() {
        start(true);
        App.getCameraModel().setUseTouchshot(true);
        View preview = home.findViewById(R.id.home_camera_view);
        menu.more.performClick();
        // The more menu is opened first, so the first preview tap has a menu to close.
        assertEquals(View.VISIBLE, menu.moreMenuContainer.getVisibility());

        int pictures = FileUtil.getPicturesDirectory().listFiles().length;
        tap(preview);
        assertEquals(View.INVISIBLE, menu.moreMenuContainer.getVisibility());
        ((CameraView) preview).getCameraRenderer().onFrameAvailable(null);
        settle();
        // The first tap only closed the menu, so a frame after it must add no picture.
        assertEquals(pictures, FileUtil.getPicturesDirectory().listFiles().length);

        tap(preview);
        assertTrue(nextFrameSaves().length() > 0);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same instant and point (10,200) make a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200, 0));
    }

    @Test
    public void aVolumeKeyShoots() {
        start(true);
        // A volume-down press must be consumed by home and queue a capture that the next frame
        // saves.
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(nextFrameSaves().length() > 0);
    }

    @Test
    public void galleryButtonOpensTheGallery() {
        start(true);
        home.findViewById(R.id.home_gallery_button).performClick();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals("com.dorvira.cheek.ui.gallery.GalleryActivity", gallery.getComponent().getClassName());
    }
}
