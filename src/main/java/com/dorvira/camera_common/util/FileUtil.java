/*
 * Static helpers for file locations: a public Pictures subfolder named after the version in
 * AppGlobals, timestamped JPEG names inside it, a "config" file, and turning a Uri into a
 * filesystem path.
 */
package com.dorvira.camera_common.util;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dorvira.camera_common.AppGlobals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();
	/**
	 * One shared formatter with millisecond precision, so two captures within the same second
	 * still get distinct names.
	 */
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");

	public static File getPicturesDirectory() {
		File file =
				new File(
						Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES),
						AppGlobals.getAppVersion());

		if (!file.exists()) {
			// mkdirs also creates missing parents; its result is ignored and the File is returned
			// either way.
			file.mkdirs();
		}

		return file;
	}

	public static File createImageFile() {

		String appName = "ERROR";

		if( AppGlobals.getAppName() != null ){
			appName = AppGlobals.getAppName();
		}

		// For app name "Cam" this gives "Cam_" plus the yyyyMMdd_HHmmssSSS stamp, and ".jpg" is
		// appended below; "ERROR" replaces a null app name.
		String fileName = appName + "_" + timestampFormat.format(new Date(System.currentTimeMillis()));

		return new File(getPicturesDirectory(), fileName + ".jpg");
	}

	public static boolean deleteConfigFile(Context context) {
		File filesDir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, so nothing is
		// deleted and false is returned.
		if (filesDir == null) {
			return false;
		} else {
			return new File(filesDir, "/config").delete();
		}
	}

	public static File getConfigFile(Context context) {
		File configFile = new File(getFilesDirectory(context), "/config");
		if (!configFile.exists()) {
			// A missing file is only logged; callers still receive the File and must create it
			// themselves.
			Log2.debug(TAG,"getInternalConfigFile: File " + configFile.getPath() + " is not exists");
		}

		return configFile;
	}

	public static File getFilesDirectory(Context context) {
		File filesDir = context.getFilesDir();
		if (!filesDir.exists()) {
			filesDir.mkdir();
		}

		return filesDir;
	}

	/**
	 * Get a file path from a Uri: the Uri's own path for non-content Uris,
	 * otherwise the _data column of the queried content.
	 *
	 * @param context The context.
	 * @param uri The Uri to query.
	 */
	public static String getRealPathFromUri(final Context context, final Uri uri) throws IllegalArgumentException, NullPointerException {

		// Only the content scheme takes the query path.
		if (!"content".equals(uri.getScheme()))
			return uri.getPath();

		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver()
				.query(uri, projection, null, null, null);

		try {
			// getColumnIndexOrThrow raises IllegalArgumentException when the provider has no _data
			// column.
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// On an empty cursor moveToFirst returns false, and getString then throws
			// CursorIndexOutOfBoundsException, which is rethrown as NullPointerException after
			// finally closes the cursor.
			cursor.moveToFirst();
			return cursor.getString(columnIndex);
		} catch (CursorIndexOutOfBoundsException e) {
			throw new NullPointerException();
		} finally {
			cursor.close();
		}
	}

	public static boolean isEmulatedStoragePath(String filePath) {
		// Plain substring test on the path.
		return filePath.contains("/storage/emulated/0/Android/data");
	}
}
