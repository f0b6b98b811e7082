/*
 * Walks through GalleryActivity on Robolectric. setUp writes three image rows into the MediaStore,
 * rebuilds FolderManager's index over them, waits until the all-pictures folder holds all three,
 * then starts the activity. Helpers read the screen back: the top arrow's drawable tells whether
 * the folder list is open, folderRows turns the list into one string, and tap clicks and then runs
 * a second of main-looper time. The tests cover the opening state, choosing a folder, back
 * handling and the intent a thumbnail tap sends to PhotoActivity.
 */
package com.dorvira.cheek.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.camera_common.media.MediaFilter;
import com.dorvira.cheek.ui.common.ExpandMatrix;
import com.dorvira.cheek.ui.photo.PhotoActivity;
import com.sweetselfie.arfilter.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gallery as a user goes through it, over two folders of the host's MediaStore: DCIM with two
 * pictures and Pictures with one.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * The folder key for all pictures, used both for getFolder and as the folder extra
     * PhotoActivity receives.
     */
    private static final String TOTAL = "self.bucket.total";

    private GalleryActivity activity;

    @Before
    public void setUp() {
        // Bucket ids 11 and 22 put the rows in two buckets, so the list shows DCIM with 2 and
        // Pictures with 1.
        insert("a.jpg", "DCIM/", 11);
        insert("b.jpg", "DCIM/", 11);
        insert("c.jpg", "Pictures/", 22);
        // The app's start indexed an empty store; index again over the rows above.
        FolderManager.release();
        FolderManager.init(RuntimeEnvironment.getApplication(),
                MediaFilter.builder().setType(MediaFilter.MediaType.IMAGE).setEnabled(false));
        // Polls the index by idling the main looper until three pictures are in, with a 5000 ms
        // cap on the uptime clock.
        long end = SystemClock.uptimeMillis() + 5000;
        while (contents(TOTAL).size() < 3 && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Lets the activity's first layout and posted loads finish before any test reads its
        // views.
        idle();
    }

    private static void insert(String name, String relativePath, int bucketId) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The host drops media_type and computes no bucket_id on insert.
        values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
        // Each row's date taken is its own row id, so every picture gets a distinct date.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, ContentUris.parseId(uri));
        resolver.update(uri, values, null, null);
    }

    private static List<MediaContent> contents(String folderKey) {
        return FolderManager.getInstance().getContents(FolderManager.getInstance().getFolder(folderKey));
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running everything posted within it,
        // including delayed UI work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private int arrowResId() {
        // Reads which drawable resource the arrow was created from; listOpen counts only the up
        // arrow as open.
        return shadowOf(((ImageView) view(R.id.gallery_top_arrow)).getDrawable()).getCreatedFromResId();
    }

    private boolean listOpen() {
        return arrowResId() == R.drawable.ic_gallery_arrow_up;
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    /** The folder rows as "name count", in order. */
    private String folderRows() {
        RecyclerView rows = view(R.id.gallery_folder_recycler);
        StringBuilder text = new StringBuilder();
        // Only rows the RecyclerView has laid out are child views; the three-row list fits, so all
        // appear.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            text.append(folderName(row)).append(' ')
                    .append(((TextView) row.findViewById(R.id.gallery_folder_number)).getText()).append(';');
        }
        return text.toString();
    }

    /** CharacterWrapTextView shows spaces as no-break spaces. */
    private static String folderName(View row) {
        return ((TextView) row.findViewById(R.id.gallery_folder_name)).getText().toString().replace('\u00a0', ' ');
    }

    private View folderRow(String name) {
        RecyclerView rows = view(R.id.gallery_folder_recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(folderName(row))) return row;
        }
        // The failure message lists the rows that do exist, to show what was found instead.
        throw new AssertionError("no folder row " + name + " in " + folderRows());
    }

    private int thumbnailCount() {
        // Counts through the adapter, not the laid-out children, so off-screen thumbnails of the
        // folder count too.
        return ((RecyclerView) view(R.id.gallery_thumbnail_recycler)).getAdapter().getItemCount();
    }

    private String title() {
        return ((TextView) view(R.id.gallery_top_title)).getText().toString();
    }

    @Test
    public void opensOnAllPicturesWithTheFolderListClosed() {
        assertEquals(3, thumbnailCount());
        assertEquals("All pictures", title());
        assertFalse(listOpen());
        assertEquals(View.INVISIBLE, view(R.id.gallery_folder_container).getVisibility());
    }

    @Test
    public void titleOpensTheFolderListAndAFolderChoiceClosesItOnThatFolder() {
        tap(view(R.id.gallery_top_folder));

        assertTrue(listOpen());
        assertEquals(View.VISIBLE, view(R.id.gallery_folder_container).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.gallery_thumbnail_shadow).getVisibility());
        // All pictures comes first with the total, then each bucket by name with its own count.
        assertEquals("All pictures 3;DCIM 2;Pictures 1;", folderRows());

        tap(folderRow("DCIM"));

        assertFalse(listOpen());
        assertEquals(View.GONE, view(R.id.gallery_thumbnail_shadow).getVisibility());
        assertEquals("DCIM", title());
        assertEquals(2, thumbnailCount());
    }

    @Test
    public void backClosesAnOpenListFirstThenTheGallery() {
        tap(view(R.id.gallery_top_folder));

        // The first back only closes the list, so the activity must still be running; the idle
        // lets the close finish.
        activity.onBackPressed();
        idle();
        assertFalse(listOpen());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thumbnailTapOpensThatPhotoFromItsPlace() {
        RecyclerView grid = view(R.id.gallery_thumbnail_recycler);
        View second = grid.getChildAt(1);
        // Grid position 1 is expected to show the picture at index 1 of the all-pictures folder.
        MediaContent picture = contents(TOTAL).get(1);

        tap(second);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(picture, intent.getParcelableExtra(PhotoActivity.EXTRA_PICTURE));
        assertEquals(picture.getPath(), intent.getStringExtra(PhotoActivity.EXTRA_PATH));
        assertEquals(1, intent.getIntExtra(PhotoActivity.EXTRA_INDEX, -1));
        assertEquals(TOTAL, intent.getStringExtra(PhotoActivity.EXTRA_FOLDER_KEY));
        ExpandMatrix matrix = intent.getParcelableExtra(PhotoActivity.EXTRA_MATRIX);
        int menuHeight = view(R.id.gallery_top_menu_container).getHeight();
        // The matrix holds where the tapped cell sits on screen: its x, its y moved down by the
        // top menu's height, and its size. For example, a cell at y=100 under a 48-pixel menu
        // starts at 148. The last assert keeps these checks from passing on a zero-sized cell at
        // the origin.
        assertEquals((int) second.getX(), matrix.getStartX());
        assertEquals((int) second.getY() + menuHeight, matrix.getStartY());
        assertEquals(second.getWidth(), matrix.getStartWidth());
        assertEquals(second.getHeight(), matrix.getStartHeight());
        assertTrue(matrix.getStartWidth() > 0 && second.getX() > 0);
    }
}
