/*
 * Tests FolderManager, a singleton index of image folders built from Robolectric's MediaStore
 * provider. Each test inserts rows with insertPhoto, and start then initializes the manager for
 * images, registers scanCallback and waits for the first load before clearing heard. Both
 * callbacks write what they hear into heard as strings, and await polls that list while running
 * the main looper. setUp and tearDown release the singleton, so each test's index holds only its
 * own rows.
 */
package com.dorvira.camera_common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorvira.camera_common.media.MediaEnums.FolderType;
import com.dorvira.camera_common.media.callback.ScanCallback;
import com.dorvira.camera_common.media.callback.StatusCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderManagerTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Filled by both callbacks with entries such as "result true" or "progress 4", and emptied by
     * start once the first load is done.
     */
    private final List<String> heard = new ArrayList<>();

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override public void onComplete() { }
        // The boolean is recorded exactly as passed, and tests wait for a specific value.
        @Override public void onResult(boolean result) { heard.add("result " + result); }
    };

    private final StatusCallback statusCallback = new StatusCallback() {
        @Override public void onStatusChanged(int status) { heard.add("done " + status); }
        @Override public void onError(int status, Exception e) { heard.add("error " + status); }
        @Override public void onProgress(int status) { heard.add("progress " + status); }
    };

    @Before
    public void setUp() {
        FolderManager.release(); // App.onCreate may have started one before the rows exist
    }

    @After
    public void tearDown() {
        FolderManager.release();
    }

    /** Inserts an image row as the device's MediaStore holds it and returns its path. */
    private String insertPhoto(String folder, int bucketId, long taken) {
        // The insert makes the provider create the row and its _data path. The update then writes
        // the media type, bucket and date-taken columns that the folder grouping and ordering
        // read.
        ContentValues values = new ContentValues();
        values.put("_display_name", folder + taken + ".jpg");
        values.put("mime_type", "image/jpeg");
        values.put("relative_path", "DCIM/" + folder + "/");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        values.clear();
        values.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", folder);
        values.put("datetaken", taken);
        resolver.update(uri, values, null, null);
        try (Cursor cursor = resolver.query(uri, new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            // Returns the path the provider assigned, which the tests compare against folder
            // covers and contents.
            return cursor.getString(0);
        }
    }

    private void await(BooleanSupplier done) {
        // Polls for up to 5 seconds of wall time, running the main looper every 10 ms. On timeout
        // the assertion message shows everything heard so far.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("heard: " + heard, done.getAsBoolean());
    }

    private FolderManager start() {
        FolderManager.init(RuntimeEnvironment.getApplication(),
                MediaFilter.builder().setType(MediaFilter.MediaType.IMAGE));
        FolderManager manager = FolderManager.getInstance();
        manager.addCallback(scanCallback);
        // Waits for the first load to finish, then clears heard so later waits only see new
        // events.
        await(() -> heard.contains("result true"));
        heard.clear();
        return manager;
    }

    private static List<String> paths(List<MediaContent> contents) {
        List<String> paths = new ArrayList<>();
        for (MediaContent content : contents) paths.add(content.getPath());
        return paths;
    }

    @Test
    public void listsTotalAndBucketsWithCountsCoversAndPhotosNewestFirst() {
        // Dates 1000, 2000 and 3000 make zooNew the newest photo. It is therefore the cover of
        // both Zoo and the total, and Zoo lists zooNew before zooOld.
        String zooOld = insertPhoto("Zoo", 7, 1000);
        String alps = insertPhoto("alps", 3, 2000);
        String zooNew = insertPhoto("Zoo", 7, 3000);
        FolderManager manager = start();

        List<MediaFolder> folders = manager.getFolders();
        // The total folder comes first, followed by one folder per bucket.
        assertEquals(3, folders.size());
        assertEquals(FolderType.TOTAL, folders.get(0).getType());
        assertEquals(3, folders.get(0).getCount());
        assertEquals(zooNew, folders.get(0).getFirstImagePath());
        // bucket_display_name COLLATE NOCASE: "alps" before "Zoo"
        assertEquals("alps", folders.get(1).getName());
        assertEquals(1, folders.get(1).getCount());
        assertEquals(alps, folders.get(1).getFirstImagePath());
        assertEquals("Zoo", folders.get(2).getName());
        assertEquals(2, folders.get(2).getCount());
        assertEquals(zooNew, folders.get(2).getFirstImagePath());
        // A bucket folder's path is the directory holding its photos.
        assertEquals(new File(zooNew).getParent(), folders.get(2).getPath());

        // Folders are looked up by bucket id as a string, and "self.bucket.total" names the total
        // folder, which lists all photos newest first.
        assertEquals(List.of(zooNew, zooOld), paths(manager.getContents(manager.getFolder("7"))));
        assertEquals(List.of(zooNew, alps, zooOld),
                paths(manager.getContents(manager.getFolder("self.bucket.total"))));
        assertTrue(manager.hasFolder("3"));
        assertFalse(manager.hasFolder("9"));
        // An unknown id yields a folder of type ERROR instead of null.
        assertEquals(FolderType.ERROR, manager.getFolder("9").getType());
    }

    @Test
    public void scannedJpegIsHeardAndShowsInItsNewFolder() throws IOException {
        insertPhoto("alps", 3, 2000);
        FolderManager manager = start();
        File jpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Selfie/new.jpg");
        jpeg.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }

        // The returned id tags the status callbacks, so the wait below needs both the done entry
        // for this id and a new scan result.
        int scanId = manager.scan(jpeg.getAbsolutePath(), statusCallback);

        await(() -> heard.contains("done " + scanId) && heard.contains("result true"));
        // Progress is reported before completion.
        assertEquals("progress " + scanId, heard.get(0));
        List<MediaFolder> folders = manager.getFolders();
        // The total goes from 1 to 2. Sorting ignores case, so the order is total, "alps", then
        // "Selfie" at index 2.
        assertEquals(2, folders.get(0).getCount());
        MediaFolder selfie = folders.get(2);
        assertEquals("Selfie", selfie.getName());
        assertEquals(1, selfie.getCount());
        assertEquals(jpeg.getAbsolutePath(), selfie.getFirstImagePath());
        assertEquals(List.of(jpeg.getAbsolutePath()), paths(manager.getContents(selfie)));
    }

    @Test
    public void deletingByPathRemovesThePhotoFromItsFolderAndTotal() {
        insertPhoto("Zoo", 7, 1000);
        String zooMid = insertPhoto("Zoo", 7, 2000);
        insertPhoto("Zoo", 7, 3000);
        insertPhoto("alps", 3, 500);
        String alpsOld = insertPhoto("alps", 3, 400);
        FolderManager manager = start();
        // The newest photo in bucket 7 is the one dated 3000.
        MediaContent newest = manager.getContents(manager.getFolder("7")).get(0);

        // Deleting one photo returns 1.
        assertEquals(1, manager.delete(newest));

        MediaFolder zoo = manager.getFolder("7");
        assertEquals(2, zoo.getCount());
        // Zoo drops from 3 to 2 photos, and its cover falls back to zooMid, dated 2000.
        assertEquals(zooMid, zoo.getFirstImagePath());
        assertEquals(4, manager.getFolder("self.bucket.total").getCount());
        // The total drops from 5 to 4. zooMid is also its new cover, since the alps photos are
        // dated 500 and 400.
        assertEquals(zooMid, manager.getFolder("self.bucket.total").getFirstImagePath());
        try (Cursor rows = resolver.query(MediaQuery.filesUri, null, "_data=?",
                new String[]{newest.getPath()}, null)) {
            assertEquals(0, rows.getCount());
        }
        // The provider's change notification reloads the index: same result.
        await(() -> heard.contains("result true"));
        assertEquals(2, manager.getFolder("7").getCount());
        assertEquals(2, manager.getContents(manager.getFolder("7")).size());

        // A folder left with one photo shows that photo.
        manager.delete(manager.getContents(manager.getFolder("3")).get(0));
        // Deleting the alps photo dated 500 leaves the one dated 400 as the cover.
        assertEquals(alpsOld, manager.getFolder("3").getFirstImagePath());
    }

    @Test
    public void initBeforeAnyRowThenOutsideChangeThenRelease() {
        FolderManager manager = start();
        List<MediaFolder> folders = manager.getFolders();
        // With no rows, the index holds only the total folder, with a count of 0.
        assertEquals(1, folders.size());
        assertEquals(0, folders.get(0).getCount());

        // A photo saved outside the index (e.g. by the camera) in a new bucket.
        String photo = insertPhoto("Camera", 5, 1000);
        // Signals a change the manager did not make itself, and the manager reloads on it.
        resolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        await(() -> heard.contains("result false"));
        assertEquals(photo, manager.getFolder("5").getFirstImagePath());
        assertEquals(1, manager.getFolder("self.bucket.total").getCount());

        FolderManager.release();
        // release clears the singleton, so getInstance returns null until init runs again.
        assertNull(FolderManager.getInstance());
    }
}
