/*
 * Runs a bitmap through GPUImage with the base GPUImageFilter and returns the newly rendered copy
 * from getBitmapWithFilterApplied. The GPUImage instance uses the app-wide context from
 * AppGlobals.
 */
package com.dorvira.camera_common.util;

import android.graphics.Bitmap;

import com.dorvira.camera_common.AppGlobals;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Wrapper class for image processing methods.
 */
public class ImageFilters {
	public static final String TAG = ImageFilters.class.getSimpleName();

	public static Bitmap adjustFilter(Bitmap bitmap) {
		Log2.debug(TAG, "adjustFilter: Bitmap Size - " +
				String.valueOf(bitmap.getWidth()) + ", " +
				String.valueOf(bitmap.getHeight()));
		GPUImage gpuImage = new GPUImage(AppGlobals.getContext());
		gpuImage.setImage(bitmap);
		// The base GPUImageFilter draws the texture without changing its colours; putting a
		// subclass here changes the effect.
		gpuImage.setFilter(new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter());
		return gpuImage.getBitmapWithFilterApplied();
	}
}
