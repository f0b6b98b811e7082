package com.dorvira.camera_common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Bitmap helpers for saving a captured still: decode with the EXIF rotation, mirror, centre crop.
 */
public class ImageUtils {
	private static final String TAG = ImageUtils.class.getSimpleName();

	/** Decodes JPEG bytes and turns the bitmap upright by its EXIF orientation. */
	public static Bitmap decodeBitmap(byte[] jpeg) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		int degrees = 0;
		try {
			degrees = new ExifInterface(new ByteArrayInputStream(jpeg)).getRotationDegrees();
		} catch (IOException e) {
			Log2.error(TAG, "decodeBitmap: " + e.getMessage());
		}
		if (bitmap == null || degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		return replace(bitmap, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	/** Mirrors the bitmap left-right when horizontal is set and upside-down when vertical is set. */
	public static Bitmap flip(Bitmap bitmap, boolean horizontal, boolean vertical) {
		Matrix matrix = new Matrix();
		matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
		return replace(bitmap, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	/** Cuts a width x height area out of the centre of the bitmap. */
	public static Bitmap crop(Bitmap bitmap, int width, int height) {
		width = Math.min(width, bitmap.getWidth());
		height = Math.min(height, bitmap.getHeight());
		int x = (bitmap.getWidth() - width) / 2;
		int y = (bitmap.getHeight() - height) / 2;
		return replace(bitmap, Bitmap.createBitmap(bitmap, x, y, width, height));
	}

	private static Bitmap replace(Bitmap source, Bitmap result) {
		if (source != result) {
			source.recycle();
		}
		return result;
	}
}
