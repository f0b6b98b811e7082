/*
 * Encodes a Bitmap to JPEG bytes through the native jpegwrapper library, which is loaded once when
 * the class initializes, and can fall back to the platform encoder.
 */
package com.dorvira.jpeglib;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class JpegCompressor
{
	private static final String TAG = JpegCompressor.class.getSimpleName();

	static
	{
		System.loadLibrary("jpegwrapper");
	}

	public static byte[] compressToJpeg(Bitmap image, int quality, boolean isFailOk)
	{
		// keep quality within 1..100
		quality = quality < 1 ? 1 : quality;
		// Clamping maps, for example, 0 to 1 and 150 to 100.
		quality = quality > 100 ? 100 : quality;
		byte[] result = null;
		try
		{
			// Only Exception is caught here, so an Error thrown from the native side passes
			// through.
			result = compress(image, quality);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// fall back to the platform encoder when allowed
			if(isFailOk)
			{
				Log.e(TAG, "compressToJpeg: custom jpeg compress failed. do Android default!");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				if(image.compress(Bitmap.CompressFormat.JPEG, quality, stream))
				{
					result = stream.toByteArray();
				}
			}
		}

		// Null is returned when the native call throws and isFailOk is false, or when
		// Bitmap.compress returns false.
		return result;
	}

	private static native byte[] compress(Bitmap image, int quality);


}
