/*
 * Reads files from the app's bundled assets, either decoded as a Bitmap or as text joined line by
 * line. Read failures are swallowed. The bitmap loader then returns null, and the text reader
 * returns whatever it read before the error, possibly empty.
 */
package com.dorvira.camera_common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility methods to interact with the app assets.
 */
public class AssetUtils {
	private static final String TAG = AssetUtils.class.getSimpleName();

	public static Bitmap loadBitmapFromAssets(Context context, String filename) {
		AssetManager manager  = context.getAssets();
		// Stays null when the asset can't be opened or decodeStream can't decode it.
		Bitmap bitmap = null;

		try {
			InputStream is = manager.open(filename);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {}

		return bitmap;
	}

	public static String readTextFromAssets(Context context, String filename, boolean newlines) {
		AssetManager assetManager = context.getAssets();
		StringBuilder stringBuilder = new StringBuilder();

		try {
			InputStream inputStream = assetManager.open(filename);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

			String line;

			while ((line = bufferedReader.readLine()) != null) {
				// readLine strips line terminators, so with newlines false "a\nb" becomes "ab";
				// with true every line, including the last, ends in "\n".
				stringBuilder.append(line + (newlines ? "\n" : ""));
			}

			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

}
