/*
 * Builds the MediaStore selection strings for the external files table that match the current
 * MediaFilter type. get caches one instance and rebuilds it whenever MediaFilter.type has changed.
 * Each instance carries a grouped selection for per-bucket counts, and a plain selection that
 * withSelection and withArgs append to a caller's own clause.
 */
package com.dorvira.camera_common.media;

import android.net.Uri;
import android.provider.MediaStore;

import com.dorvira.camera_common.cursor.ArrayUtils;

public class MediaQuery {

    final static Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    final static Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    final static Uri filesUri = MediaStore.Files.getContentUri("external");

    final static String imageMediaType = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
    final static String videoMediaType = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);

    private static final Uri defaultUri = filesUri;
    /**
     * Used with the grouped selection, these columns give one row per bucket, with COUNT(*) as its
     * item count.
     */
    private static final String[] defaultColumns = {
            "bucket_id",
            "bucket_display_name",
            "media_type",
            "_data",
            "COUNT(*)"
    };

    /**
     * Per-item columns: id, bucket, path, type, modification and capture dates, and orientation.
     */
    private static final String[] defaultProjection = {
            "_id",
            "bucket_id",
            "_data",
            "media_type",
            "date_modified",
            "datetaken",
            "orientation"
    };

    final Uri uri = defaultUri;
    final String countColumn = "COUNT(*)";
    final String bucketSort = "bucket_display_name COLLATE NOCASE";
    /**
     * Newest capture date first; equal dates are ordered by path, descending.
     */
    final String dateSort = "datetaken DESC, _data DESC";

    final String[] columns = defaultColumns;
    final String[] projection = defaultProjection;

    final MediaFilter.MediaType type;
    final String groupedSelection;
    final String[] groupedArgs;
    final String selection;
    final String[] selectionArgs;

    private MediaQuery(MediaFilter.MediaType type, String groupedSelection, String[] groupedArgs, String selection, String[] selectionArgs) {
        this.type = type;
        this.groupedSelection = groupedSelection;
        this.groupedArgs = groupedArgs;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    /**
     * For "bucket_id = ?" and IMAGE this gives "bucket_id = ? AND media_type IN (?)". The caller's
     * placeholders come first, so its arguments must be bound before the filter's.
     */
    public String withSelection(String selectionClause) {
        return selectionClause + " AND " + this.selection;
    }

    public String[] withArgs(String[] selectionArgs) {
        return ArrayUtils.concat(selectionArgs, this.selectionArgs);
    }

    private static MediaQuery instance;

    static MediaQuery get() {
        if (instance == null || instance.type != MediaFilter.type) {
            switch (MediaFilter.type) {
                case IMAGE:
                    instance = new MediaQuery(
                            MediaFilter.type,
                            "media_type IN (?)) GROUP BY (1",
                            new String[]{imageMediaType},
                            "media_type IN (?)",
                            new String[]{imageMediaType});
                    break;
                case VIDEO:
                    instance = new MediaQuery(
                            MediaFilter.type,
                            "media_type IN (?)) GROUP BY (1",
                            new String[]{videoMediaType},
                            "media_type IN (?)",
                            new String[]{videoMediaType});
                    break;
                // ALL reaches this branch and matches both images and videos.
                default:
                    instance = new MediaQuery(
                            MediaFilter.type,
                            "media_type IN (?,?)) GROUP BY (1",
                            new String[]{imageMediaType, videoMediaType},
                            "media_type IN (?,?)",
                            new String[]{imageMediaType, videoMediaType});
                    break;
            }
        }
        return instance;
    }
}
