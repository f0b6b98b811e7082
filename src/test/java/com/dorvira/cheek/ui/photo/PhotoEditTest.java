/*
 * Exercises the photo editor with one real JPEG. setUp writes a screen-wide photo to public DCIM,
 * has FolderManager scan it, waits until the index lists it, opens it from the gallery and waits
 * for the pager. edit() opens the ImageFilterView and waits on its renderer flag; tests then pick
 * filters and levels in FilterMenuFragment, answer the exit and save dialogs, and check the saved
 * file and its share intent. await idles the main looper with short real sleeps, because decoding,
 * rendering and index reloads run on other threads. tearDown destroys both activities and releases
 * the shared FolderManager.
 */
package com.dorvira.cheek.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.camera_common.media.MediaFilter;
import com.dorvira.cheek.filter.FilterManager;
import com.dorvira.cheek.ui.dialog.PhotoEditExitDialogFragment;
import com.dorvira.cheek.ui.filter.FilterMenuFragment;
import com.dorvira.cheek.ui.filter.ImageFilterView;
import com.dorvira.cheek.ui.gallery.GalleryActivity;
import com.sweetselfie.arfilter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
 * The photo editor as a user goes: a JPEG on the host's storage, opened from the gallery, then
 * edit, a filter and its level, Back, save and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {
    /**
     * Key of the folder the tests read the indexed photos from.
     */
    private static final String TOTAL = "self.bucket.total";

    /**
     * The JPEG written by setUp; after a save, the new item is told apart from it by path.
     */
    private File original;
    /**
     * The screen width, so the photo fills the editor at its own size.
     */
    private int width;
    /**
     * Three quarters of the width.
     */
    private int height;
    private ActivityController<GalleryActivity> galleryController;
    /**
     * Both controllers are kept so tearDown can run each activity's full lifecycle.
     */
    private ActivityController<PhotoActivity> photoController;
    private PhotoActivity photo;

    /** A photo as wide as the screen, so the editor shows it at its own size. */
    @Before
    public void setUp() throws IOException {
        // Release then init, so the index starts from the current store and not from state left by
        // an earlier test.
        FolderManager.release();
        FolderManager.init(RuntimeEnvironment.getApplication(),
                MediaFilter.builder().setType(MediaFilter.MediaType.IMAGE).setEnabled(false));
        width = AppGlobals.getScreenSize().x;
        // Integer math: a width of 1080 gives 810.
        height = width * 3 / 4;
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Public DCIM may not exist yet on the host's storage.
        folder.mkdirs();
        original = new File(folder, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(original)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The index updates only after this scan, and asynchronously, hence the wait for one item.
        FolderManager.getInstance().scan(original.getAbsolutePath(), null);
        waitFor(1);

        galleryController = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity gallery = galleryController.get();
        idle();
        ((RecyclerView) gallery.findViewById(R.id.gallery_thumbnail_recycler)).getChildAt(0).performClick();
        idle();
        // Robolectric records the gallery's started intent but does not launch it, so the
        // PhotoActivity is built from it here.
        photoController = Robolectric.buildActivity(PhotoActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
        photo = photoController.get();
        // The grown picture loads on Glide's worker before the pager shows.
        await(() -> photo.findViewById(R.id.photo_screen).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        // Both leave the shared bus.
        photoController.pause().stop().destroy();
        galleryController.pause().stop().destroy();
        // Releasing the singleton keeps this test's index out of the next one.
        FolderManager.release();
    }

    private static List<MediaContent> contents() {
        return FolderManager.getInstance().getContents(FolderManager.getInstance().getFolder(TOTAL));
    }

    /** The index loads and reloads on its worker after each change of the store. */
    private static void waitFor(int count) {
        await(() -> contents().size() == count);
        // Asserts after waiting, so a timeout fails with the actual count rather than passing
        // quietly.
        assertEquals(count, contents().size());
    }

    private static void await(BooleanSupplier done) {
        // Polls for up to five seconds of wall-clock time and returns quietly on timeout; callers
        // make their own assert.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                // The real sleep gives other threads time to post their results to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test, since the helper declares no checked exceptions.
                throw new AssertionError(e);
            }
        }
    }

    private static void idle() {
        // Each idle advances the paused looper's clock by 200 ms and runs what became due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Edit, then the decode and pixel threads and the renderer's set-up. */
    private void edit() {
        tap(R.id.photo_menu_edit);
        // The private flag is read by reflection; once it is true the renderer is set up, and the
        // final idle runs what it posted.
        await(() -> ReflectionHelpers.<Boolean>getField(editView(), "rendererReady"));
        idle();
    }

    private void tap(int id) {
        photo.findViewById(id).performClick();
        idle();
    }

    private ImageFilterView editView() {
        // The edit container's first child is the ImageFilterView.
        return (ImageFilterView) ((ViewGroup) photo.findViewById(R.id.photo_edit_container)).getChildAt(0);
    }

    private FilterMenuFragment filterMenu() {
        return (FilterMenuFragment) photo.getSupportFragmentManager().findFragmentById(R.id.photo_filter_menu_container);
    }

    private View filterRow(int position) {
        // The row must already be bound; otherwise the holder look-up returns null and this
        // throws.
        return filterMenu().recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void editShowsThePhotoWithOriginalThenMuhlyAndASliderSetThePhotoFilter() {
        edit();
        assertEquals(View.VISIBLE, photo.findViewById(R.id.photo_edit_container).getVisibility());
        // The editor shows the same file the gallery opened.
        assertEquals(original.getAbsolutePath(), editView().getImagePath());
        assertEquals("Original", ((TextView) filterRow(0).findViewById(R.id.filter_item_name)).getText().toString());
        assertEquals("Original", FilterManager.getPhoto().getCurrentFilter().getName());
        // With Original selected, the level slider is hidden.
        assertEquals(View.INVISIBLE, filterMenu().filterSliderContainer.getVisibility());

        // Row 1 holds the Muhly filter.
        filterRow(1).performClick();
        idle();
        assertEquals("Muhly", FilterManager.getPhoto().getCurrentFilter().getName());
        Object renderer = ReflectionHelpers.getField(editView(), "renderer");
        // The renderer holds the very filter object FilterManager keeps for photos, so the preview
        // draws with the chosen filter.
        assertSame(ReflectionHelpers.getField(FilterManager.getPhoto(), "imageFilter"), ReflectionHelpers.getField(renderer, "filter"));

        View area = filterMenu().sliderExpandTouchAreas[0];
        long down = SystemClock.uptimeMillis();
        // A drag on the first expanded touch area: down at 90% of its width, then a move and an up
        // at 20%, each 50 ms apart.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float x = area.getWidth() * (i == 0 ? 0.9f : 0.2f);
            area.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, actions[i], x, area.getHeight() / 2f, 0));
        }
        int progress = filterMenu().menuSliders[0].getProgress();
        // The drag moves the slider off 70, and the filter's adjust level follows the slider's new
        // value.
        assertNotEquals(70, progress);
        assertEquals(progress, FilterManager.getPhoto().getCurrentFilter().getAdjustLevel());
    }

    @Test
    public void backAsksFirstCancelStaysExitReturnsToThePager() {
        edit();
        // Back in the editor opens the exit dialog instead of leaving.
        photo.onBackPressed();
        idle();
        // Cancelling keeps the editor: its view stays in the container and Save is still shown.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, ((ViewGroup) photo.findViewById(R.id.photo_edit_container)).getChildCount());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.photo_menu_save).getVisibility());

        photo.onBackPressed();
        idle();
        // Confirming returns to the pager: the container is hidden and emptied, the filter menu is
        // removed, Edit is back, and the activity keeps running.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, photo.findViewById(R.id.photo_edit_container).getVisibility());
        assertEquals(0, ((ViewGroup) photo.findViewById(R.id.photo_edit_container)).getChildCount());
        assertNull(filterMenu());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.photo_menu_edit).getVisibility());
        assertFalse(photo.isFinishing());
    }

    /** Stands in the exit dialog's target to count its answers. */
    public static class Answers extends Fragment {
        /**
         * One entry per result, in call order; one Back press should leave exactly one entry.
         */
        final List<Integer> results = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the result code is kept.
            results.add(resultCode);
        }
    }

    @Test
    public void oneBackPressOnTheExitDialogAnswersOnce() {
        edit();
        photo.onBackPressed();
        idle();
        Answers answers = new Answers();
        // commitNow attaches the fragment at once, so it can serve as a target on the next line.
        photo.getSupportFragmentManager().beginTransaction().add(answers, "answers").commitNow();
        DialogFragment exit = (DialogFragment) photo.getSupportFragmentManager().findFragmentByTag(PhotoEditExitDialogFragment.TAG);
        // Sends the dialog's result to Answers, so the count can be read.
        exit.setTargetFragment(answers, 0);

        // A full Back press, key down then key up, sent straight to the dialog.
        exit.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // Exactly one result, with code 202, and the dialog is gone afterwards.
        assertEquals(List.of(202), answers.results);
        assertNull(photo.getSupportFragmentManager().findFragmentByTag(PhotoEditExitDialogFragment.TAG));
    }

    @Test
    public void leavingTheEditorWhileThePhotoStillLoadsSetsNoRendererUp() throws InterruptedException {
        // The edit view is opened without waiting for its renderer; executing pending transactions
        // attaches it at once.
        photo.findViewById(R.id.photo_menu_edit).performClick();
        photo.getSupportFragmentManager().executePendingTransactions();
        ImageFilterView view = editView();
        // The decode is done and its hand-off waits on the main thread.
        ReflectionHelpers.<Thread>getField(view, "loadThread").join();
        // Editing stops before that hand-off runs; the idle then lets it run.
        photo.stopEditing();
        idle();
        ReflectionHelpers.<Thread>getField(view, "readThread").join();
        idle();
        // Once the read thread has ended too, no renderer was created.
        assertNull(ReflectionHelpers.getField(view, "renderer"));
    }

    @Test
    public void saveWritesANewJpegOfThePhotosSizeBesideItThatShareSends() {
        edit();
        // A filter is picked so there is something to save.
        filterRow(1).performClick();
        idle();
        tap(R.id.photo_menu_save);
        // Confirms the save dialog; the index then reloads with two items.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(2);

        // The index order is not assumed: the saved item is whichever path is not the original's.
        MediaContent saved = contents().get(0).getPath().equals(original.getAbsolutePath()) ? contents().get(1) : contents().get(0);
        // The copy is written into the original's folder.
        assertEquals(original.getParent(), saved.getParentPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads the size and MIME type without loading the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The frame as the editor shows it: the photo's size, widened by the one pixel that
        // ImageFilterView adds on every other size computation.
        assertEquals(editView().getLayoutParams().width, bounds.outWidth);
        // With a 1080-wide screen the saved JPEG is 1081 by 810.
        assertEquals(width + 1, bounds.outWidth);
        assertEquals(height, bounds.outHeight);

        // Share after a save sends the saved copy's store uri, not the original's.
        tap(R.id.photo_menu_share);
        Intent send = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(saved.getId())),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
