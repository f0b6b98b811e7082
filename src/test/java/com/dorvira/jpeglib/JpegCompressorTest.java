/*
 * Checks that compressing a solid red 16x8 ARGB bitmap gives bytes that start with the JPEG
 * start-of-image marker FF D8 and decode back to the same 16x8 size.
 */
package com.dorvira.jpeglib;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric really encode and decode image bytes, which the marker
 * and size checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JpegCompressorTest {

    @Test
    public void compressesABitmapToJpegBytes() {
        Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        byte[] jpeg = JpegCompressor.compressToJpeg(bitmap, 150, false);

        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(16, decoded.getWidth());
        assertEquals(8, decoded.getHeight());
    }
}
