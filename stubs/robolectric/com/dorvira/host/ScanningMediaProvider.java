package com.dorvira.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Stand-in for the device's media scanner and MediaProvider, extending the Robolectric host's own
 * media store (FakeMediaProvider, which adds nothing on a media scan, refuses a delete on a
 * collection URI and notifies nobody). Every call goes on to that provider, except:
 * - "scan_file" (MediaStore.scanFile, which MediaScannerConnection.scanFile calls) adds an image
 *   or video file's row once: its path, media type, bucket (the parent folder) and dates;
 * - a delete on a collection URI, such as the files URI with "_data=?", deletes each matching row
 *   through its item URI, and the row's file with it;
 * and both notify the row's collection URI. TestApp installs it before the app starts.
 */
public class ScanningMediaProvider extends ContentProvider {

  private static final Uri filesUri = MediaStore.Files.getContentUri("external");

  private ContentProvider host;

  @Override
  public boolean onCreate() {
    // Still the host's provider: this one is registered after onCreate.
    host = ShadowContentResolver.getProvider(filesUri);
    return true;
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    if (!"scan_file".equals(method)) return host.call(method, arg, extras);
    Bundle out = new Bundle();
    out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
    return out;
  }

  private Uri scan(File file) {
    String mimeType = URLConnection.guessContentTypeFromName(file.getName());
    boolean isVideo = mimeType != null && mimeType.startsWith("video/");
    if (!file.isFile() || mimeType == null || !(isVideo || mimeType.startsWith("image/"))) return null;

    try (Cursor known = host.query(filesUri, new String[]{"_id"}, "_data=?",
        new String[]{file.getAbsolutePath()}, null)) {
      if (known.moveToFirst()) return ContentUris.withAppendedId(filesUri, known.getLong(0));
    }

    Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                             : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    ContentValues values = new ContentValues();
    values.put("_display_name", file.getName());
    values.put("mime_type", mimeType);
    Uri uri = host.insert(collection, values);

    File folder = file.getParentFile();
    values.clear();
    values.put("_data", file.getAbsolutePath());
    values.put("media_type", isVideo ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                                     : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
    values.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
    values.put("bucket_display_name", folder.getName());
    values.put("date_modified", file.lastModified() / 1000);
    values.put("datetaken", file.lastModified());
    host.update(uri, values, null, null);

    getContext().getContentResolver().notifyChange(collection, null);
    return uri;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
      return host.delete(uri, selection, selectionArgs);
    }
    int deleted = 0;
    try (Cursor rows = host.query(uri, new String[]{"_id", "media_type", "_data"}, selection, selectionArgs, null)) {
      while (rows.moveToNext()) {
        deleted += host.delete(ContentUris.withAppendedId(filesUri, rows.getLong(0)), null, null);
        new File(rows.getString(2)).delete();
        getContext().getContentResolver().notifyChange(
            rows.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
      }
    }
    return deleted;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
    return host.query(uri, projection, queryArgs, signal);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return host.query(uri, projection, selection, selectionArgs, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    return host.getType(uri);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return host.insert(uri, values);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return host.update(uri, values, selection, selectionArgs);
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    return host.openFile(uri, mode);
  }
}
