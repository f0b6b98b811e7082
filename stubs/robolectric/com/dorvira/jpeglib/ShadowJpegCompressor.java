package com.dorvira.jpeglib;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the native library "jpegwrapper" behind JpegCompressor, which the host cannot
 * load: the load is skipped and compress uses the platform JPEG encoder.
 */
@Implements(JpegCompressor.class)
public class ShadowJpegCompressor {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] compress(Bitmap image, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }
}
