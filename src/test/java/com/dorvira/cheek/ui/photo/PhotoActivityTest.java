/*
 * Drives the photo screen end to end under Robolectric with native graphics. setUp puts three
 * JPEGs into the store, rebuilds the FolderManager index, waits until it lists them, and then
 * starts the gallery. openPhoto taps a grid cell and builds the PhotoActivity from the intent the
 * gallery started, idling the main looper until the pager's screen is visible. shown, shownImage,
 * swipeLeft and turn read or drive the visible page through its PhotoHolderFragment, and the tests
 * check paging, deletion behind a dialog, rotation and sharing. FolderManager is a shared
 * singleton, so tearDown releases it after every test.
 */
package com.dorvira.cheek.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.camera_common.media.MediaFilter;
import com.dorvira.camera_common.orientation.Orientation;
import com.dorvira.cheek.ui.common.AutoRotateManager;
import com.dorvira.cheek.ui.gallery.GalleryActivity;
import com.dorvira.cheek.ui.photo.pager.PhotoHolderFragment;
import com.dorvira.cheek.ui.photo.pager.PhotoViewPager;
import com.sweetselfie.arfilter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The photo screen as a user reaches it: from the gallery's "All pictures" grid over three photos
 * in the host's MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {
    /**
     * Key of the folder whose contents the tests compare with the pager and the grid.
     */
    private static final String TOTAL = "self.bucket.total";

    private ActivityController<GalleryActivity> galleryController;
    private GalleryActivity gallery;
    /**
     * Set by openPhoto, so it is null until a test opens a photo.
     */
    private PhotoActivity photo;

    @Before
    public void setUp() {
        // Releasing before the inserts lets init below build a fresh index that can see all three
        // rows.
        FolderManager.release(); // App.onCreate indexed an empty store
        // Three photos give index 1 a neighbour on each side, so a swipe from it has somewhere to
        // go.
        for (int i = 0; i < 3; i++) {
            insert("p" + i + ".jpg");
        }
        FolderManager.init(RuntimeEnvironment.getApplication(),
                MediaFilter.builder().setType(MediaFilter.MediaType.IMAGE).setEnabled(false));
        // The index fills on a worker, so the main looper is idled until the folder holds three
        // items or the time bound passes; a short folder then shows up in the tests' own asserts.
        long end = SystemClock.uptimeMillis() + 5000;
        while (contents().size() < 3 && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // setup() runs create, start and resume, so the grid exists before idle lets it bind its
        // thumbnails.
        galleryController = Robolectric.buildActivity(GalleryActivity.class).setup();
        gallery = galleryController.get();
        idle();
    }

    @After
    public void tearDown() {
        // Without this, one test's index would carry into the next.
        FolderManager.release();
    }

    /** A row of the store with its JPEG on the host's storage. */
    private static void insert(String name) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        // The returned uri gives the row id, used below for the date, and lets the DATA path be
        // read back.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        values = new ContentValues();
        // A second update sets the media type, a fixed bucket id and a date taken equal to the row
        // id, so each photo gets its own date.
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, 11);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, ContentUris.parseId(uri));
        resolver.update(uri, values, null, null);
        // DATA holds the path the store assigned; the JPEG is written there because the row alone
        // has no image for the decoders.
        try (Cursor row = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            // The DCIM folder may not exist yet on the host's storage.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 40x30 bitmap compressed as JPEG at quality 90 is enough for a real,
                // decodable file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            // A write failure fails the set-up instead of leaving a row with no file behind it.
            throw new AssertionError(e);
        }
    }

    private static List<MediaContent> contents() {
        // Reads the singleton's current index, so callers call it again after each change to see
        // the new list.
        return FolderManager.getInstance().getContents(FolderManager.getInstance().getFolder(TOTAL));
    }

    private static void idle() {
        // Advances the paused looper's clock by a second and runs what became due, so delayed
        // posts such as animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the grid's thumbnail and starts the activity the gallery asked for. */
    private void openPhoto(int index) {
        ((RecyclerView) gallery.findViewById(R.id.gallery_thumbnail_recycler)).getChildAt(index).performClick();
        idle();
        // Robolectric only records the intent the gallery started; the activity is built from it
        // by hand.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // The grown picture loads on Glide's worker before the pager shows.
        long end = System.currentTimeMillis() + 5000;
        // At least one idle always runs; the bound is wall-clock time because the picture loads on
        // a real worker thread.
        do {
            idle();
        } while (photo.findViewById(R.id.photo_screen).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end);
    }

    private PhotoViewPager pager() {
        return photo.findViewById(R.id.photo_view_pager);
    }

    /** The photo of the page the pager shows. */
    private MediaContent shown() {
        // The pager can keep fragments for neighbouring pages, and the user-visible hint picks the
        // one on screen.
        for (Fragment fragment : photo.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoHolderFragment && fragment.getUserVisibleHint()) {
                return ((PhotoHolderFragment) fragment).getContent();
            }
        }
        // Fails the test when no page fragment is visible.
        throw new AssertionError("no page shown");
    }

    private void swipeLeft() {
        PhotoViewPager pager = pager();
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The drag starts at 90% of the width, at mid-height.
        float right = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        // Eight moves 10 ms apart each step back a tenth of the start x: with a width of 1000 it
        // goes 900, 810, … 180, then lifts at 90 after 90 ms, a fast leftward drag over most of
        // the pager that turns to the next page.
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - i * right / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, right * 0.1f, y, 0));
        idle();
        // The host never draws, which is when a pager moves its settle along and then shows the page.
        pager.computeScroll();
        pager.computeScroll();
        idle();
    }

    /** The shown page's image view. */
    private ImageView shownImage() {
        // Same look-up as shown(), but it returns the page's image view instead of its content.
        for (Fragment fragment : photo.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoHolderFragment && fragment.getUserVisibleHint()) {
                return ((PhotoHolderFragment) fragment).imageView;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The device's side up, as the orientation sensor reports it three times in a row. */
    private static void turn(Orientation orientation, float angle) {
        for (int i = 0; i < 3; i++) {
            AutoRotateManager.getInstance().onRawAngleChanged(orientation, angle);
        }
        // The idle lets main-thread work posted in answer to the readings run before the caller
        // checks rotation.
        idle();
    }

    private void tap(int id) {
        // The click is followed by an idle, so handlers' posted work has run when the caller
        // asserts.
        photo.findViewById(id).performClick();
        idle();
    }

    @Test
    public void tapShowsThatPhotoOverTheHiddenGallerySwipeTheNextOneBackTheGalleryAgain() {
        // Read before opening, so folder index i matches pager page i.
        List<MediaContent> folder = contents();
        openPhoto(1);

        assertEquals(View.VISIBLE, photo.findViewById(R.id.photo_screen).getVisibility());
        // Once the opening has finished, the expand container holds no views.
        assertEquals(0, ((ViewGroup) photo.findViewById(R.id.photo_expand_container)).getChildCount());
        assertEquals(folder.get(1), shown());
        // The gallery stays underneath but is fully transparent while the photo is shown.
        assertEquals(0f, gallery.findViewById(R.id.gallery_root_view).getAlpha(), 0f);

        swipeLeft();
        // One left swipe from page 1 lands on page 2, the folder's third photo.
        assertEquals(2, pager().getCurrentItem());
        assertEquals(folder.get(2), shown());

        photo.onBackPressed();
        assertTrue(photo.isFinishing());
        // Robolectric does not bring the gallery back by itself, so pause().resume() replays the
        // return to it, and its alpha goes back to 1.
        galleryController.pause().resume();
        assertEquals(1f, gallery.findViewById(R.id.gallery_root_view).getAlpha(), 0f);
    }

    @Test
    public void deleteAsksFirstThenRemovesThePhotoFromPagerFolderAndGallery() throws InterruptedException {
        // Kept before the delete so it can be looked for afterwards in the folder, the pager and
        // on disk.
        MediaContent second = contents().get(1);
        openPhoto(1);

        tap(R.id.photo_menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(3, FolderManager.getInstance().getFolder(TOTAL).getCount());

        tap(R.id.photo_menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, pager().getAdapter().getCount());
        // The pager now shows a different photo in place of the deleted one.
        assertFalse(second.equals(shown()));
        assertEquals(2, FolderManager.getInstance().getFolder(TOTAL).getCount());
        assertFalse(contents().contains(second));
        // Deleting also removes the JPEG from the host's storage.
        assertFalse(new File(second.getPath()).exists());
        // The store's change notice reloads the index on its worker; the gallery then shows two.
        RecyclerView grid = gallery.findViewById(R.id.gallery_thumbnail_recycler);
        long end = System.currentTimeMillis() + 5000;
        // Real sleeps let the worker's reload run; after five seconds the loop gives up and the
        // assert below reports the count.
        while (grid.getAdapter().getItemCount() != 2 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void thePhotoOpensTurnedOnATurnedDeviceAndTurnsBackUpright() {
        // Turns on the system auto-rotate setting before the manager is made.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // Clearing the singleton makes the next getInstance build a new manager after the setting
        // is written, not reuse one from an earlier test.
        ReflectionHelpers.setStaticField(AutoRotateManager.class, "instance", null);
        // The device is turned before the photo opens, so the picture has to open already turned.
        turn(Orientation.RIGHT, 90);
        openPhoto(1);
        long end = SystemClock.uptimeMillis() + 5000;
        // The rotation is applied only once the picture has loaded, so the looper is idled until
        // it moves off zero or time runs out.
        while (shownImage().getRotation() == 0 && SystemClock.uptimeMillis() < end) {
            idle();
        }
        assertEquals(90f, shownImage().getRotation(), 0f);

        // Each turn is checked right after the readings: TOP gives 0, and LEFT reported at 270 is
        // expected as -90, not 270.
        turn(Orientation.TOP, 0);
        assertEquals(0f, shownImage().getRotation(), 0f);
        turn(Orientation.LEFT, 270);
        assertEquals(-90f, shownImage().getRotation(), 0f);
    }

    @Test
    public void shareOffersThePhotoUriThroughAChooser() {
        MediaContent second = contents().get(1);
        openPhoto(1);

        tap(R.id.photo_menu_share);

        // Share starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the store's content uri for the photo's id, not a file path; the id string
        // is parsed to a long to build it.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(second.getId())),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
