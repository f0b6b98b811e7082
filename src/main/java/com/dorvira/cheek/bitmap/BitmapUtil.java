/*
 * Decodes images from camera frames, app assets, files and byte arrays into Bitmaps sized for
 * filtering. Asset and file loads first read only the image bounds, pick a power-of-two sample
 * size from them, then decode for real. File and byte-array results are then turned upright from
 * their EXIF orientation and trimmed to even width and height. The size limits come from integer
 * resources read through App once, when the class is first loaded.
 */
package com.dorvira.cheek.bitmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.Image;
import android.support.media.ExifInterface;

import com.dorvira.cheek.App;
import com.dorvira.camera_common.util.Log2;
import com.sweetselfie.arfilter.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BitmapUtil {
    private static final String TAG = BitmapUtil.class.getSimpleName();
    /**
     * Upper bound in pixels for each side of decoded filter images; decodeSampledFile lowers
     * larger requests to it and loadAssetBitmapScaled asks for it directly.
     */
    private static final int maxFilterResolution = App.getIntegerResource(R.integer.bitmap_filter_max_resolution);
    private static final int maxMemoryKb = App.getIntegerResource(R.integer.bitmap_support_max_memory_kb);
    private static final int maxFileKb = App.getIntegerResource(R.integer.bitmap_support_max_file_kb);
    /**
     * Matched by containment in the lowercased text after the last dot, so a path ending in ".JPG"
     * passes.
     */
    private static final String[] supportedExtensions = {"jpg", "png", "jpeg", "gif", "bmp"};

    /**
     * Both checks must pass. The size check divides by 1000, not 1024: a 2,500,000-byte file
     * counts as 2500 KB. A path naming no file gets length 0 from File.length and so passes the
     * size check.
     */
    public static boolean isSupportedImage(String filePath) {
        return hasSupportedExtension(filePath)
                && (int)(fileLength(filePath) / 1000L) <= maxFileKb;
    }

    private static boolean hasSupportedExtension(String filePath) {
        boolean isSupport = false;
        // With no dot in the path, split yields the whole path as its only element, and that whole
        // string is tested as the extension.
        String[] pathArr = filePath.split("\\.");
        String ext = pathArr[pathArr.length-1];
        for (int i=0; i<supportedExtensions.length; ++i) {
            if (ext.toLowerCase().contains(supportedExtensions[i])) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    public static Bitmap imageToBitmap(Image img) {
        // Only plane 0 is read and handed to BitmapFactory, so the Image must hold encoded data
        // such as JPEG. The bytes are copied out before close because the buffer is invalid once
        // the Image is closed; the caller must not use the Image after this call.
        ByteBuffer buffer = img.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        img.close();
        return byteArrToBitmap(bytes);
    }

    public static Bitmap loadAssetBitmap(String assetPath, int desiredWidth, int desiredHeight) {
        AssetManager mgr = App.getAppContext().getAssets();
        Bitmap resultBitmap = null;
        try {
            // With fill sampling, both sides of the result are at most the desired size. Returns
            // null if the asset cannot be opened.
            resultBitmap = decodeSampledStream(mgr.open(assetPath), desiredWidth, desiredHeight, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    public static Bitmap loadAssetBitmapScaled(String assetPath) {
        AssetManager mgr = App.getAppContext().getAssets();
        Bitmap resultBitmap = null;
        try {
            resultBitmap = decodeSampledStream(mgr.open(assetPath), maxFilterResolution, maxFilterResolution, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    private static Bitmap decodeSampledStream(InputStream is, int reqWidth, int reqHeight, boolean isFillSpace) {
        int sampleSize = 1;
        Bitmap resultBitmap = null;
        try {
            // The bounds pass reads through the stream, so reset must rewind it to the start
            // before the real decode.
            final BitmapFactory.Options options = readImageBounds(is);
            is.reset();
            sampleSize = calculateInSampleSize(options, reqWidth, reqHeight, isFillSpace);
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            // Null if BitmapFactory cannot decode the stream; an IOException from reset also
            // leaves the result null.
            resultBitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    public static Bitmap byteArrToBitmap(byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int rotation = readExifRotation(bytes);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // Odd sides lose one pixel before rotation: a 1001x750 decode becomes a 1000x750 region,
        // which a 90 degree EXIF rotation turns into 750x1000.
        int w = bitmap.getWidth() % 2 == 1 ? bitmap.getWidth() - 1 : bitmap.getWidth();
        int h = bitmap.getHeight() % 2 == 1 ? bitmap.getHeight() - 1 : bitmap.getHeight();
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // createBitmap can return the source itself when nothing changes, so the source is
        // recycled only when a new Bitmap came back.
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
            bitmap = rotatedBitmap;
        }
        Log2.debug(TAG, "byteArrToBitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight());
        return bitmap;
    }

    public static Bitmap decodeFile(String pathName) {
        return decodeSampledFile(pathName, maxFilterResolution, maxFilterResolution);
    }

    public static Bitmap decodeSampledFile(String pathName, int reqWidth, int reqHeight) {
        Bitmap resultBitmap;
        int sampleSize = 1;

        // Lowering the request keeps both sides of the result within maxFilterResolution, whatever
        // the caller asks.
        reqWidth = reqWidth > maxFilterResolution ? maxFilterResolution : reqWidth;
        reqHeight = reqHeight > maxFilterResolution ? maxFilterResolution : reqHeight;
        final BitmapFactory.Options options = readFileBounds(pathName);
        sampleSize = calculateInSampleSize(options, reqWidth, reqHeight, true);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        resultBitmap = BitmapFactory.decodeFile(pathName, options);

        // An undecodable file yields null here, before any GIF, EXIF or rotation work.
        if (resultBitmap == null) {
            return null;
        }
        //make argb for gifs
        if (pathName.endsWith("gif") || pathName.endsWith("GIF")) {
            resultBitmap = copyToArgb(resultBitmap);
        }
        // Verify it's correct orientation, then return
        int angle = readExifRotationFromPath(pathName);
        Matrix m = new Matrix();
        // The pivot here is the centre, unlike byteArrToBitmap. createBitmap sizes its output to
        // the transformed bounds, so both pivots produce the same rotated image.
        m.setRotate(angle, resultBitmap.getWidth() / 2, resultBitmap.getHeight() / 2);
        int w = resultBitmap.getWidth() % 2 == 1 ? resultBitmap.getWidth() - 1 : resultBitmap.getWidth();
        int h = resultBitmap.getHeight() % 2 == 1 ? resultBitmap.getHeight() - 1 : resultBitmap.getHeight();
        Bitmap rotatedBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, w, h, m, true);
        if (resultBitmap != rotatedBitmap) {
            resultBitmap.recycle();
            resultBitmap = rotatedBitmap;
        }
        Log2.debug(TAG, "decodeSampledBitmapFromPath: " + resultBitmap.getWidth() + "x" + resultBitmap.getHeight());
        return resultBitmap;
    }

    /**
     * Draws the source onto a new ARGB_8888 bitmap of the same size over a transparent background,
     * then recycles the source; only the returned bitmap may be used afterwards.
     */
    private static Bitmap copyToArgb(Bitmap bitmap) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
        return resultBitmap;
    }

    /**
     * Doubles the sample size while the image is too big, computing each side as the raw size
     * divided by it. With isFill every side must fit: 4000x3000 against 1024x1024 goes 2000x1500,
     * then 1000x750, giving 4. Without it the loop stops once either side fits: 3000x1000 against
     * 1024x1024 returns 1. Non-positive bounds from a failed bounds pass skip the loop and give 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean isFill) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // These start at full size, so an image that already fits keeps sample size 1.
        int halfHeight = height;
        int halfWidth = width;

        // keep halving until the image fits (isFill) or until one side fits (!isFill)
        while (isFill ? (halfHeight > reqHeight || halfWidth > reqWidth)
                : (halfHeight > reqHeight && halfWidth > reqWidth)) {
            inSampleSize *= 2;
            halfHeight = height / inSampleSize;
            halfWidth = width / inSampleSize;
        }
        return inSampleSize;
    }

    private static long fileLength(String filePath) {
        File file = new File(filePath);
        return file.length();
    }

    /**
     * inJustDecodeBounds makes decodeStream fill only outWidth and outHeight without allocating
     * pixels, but it still consumes the stream.
     */
    private static BitmapFactory.Options readImageBounds(InputStream is) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        return options;
    }

    private static BitmapFactory.Options readFileBounds(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    /**
     * Only the three plain rotation orientations map to degrees; normal, mirrored or transposed
     * orientations, a missing tag or unreadable EXIF data all give 0.
     */
    private static int readExifRotation(byte[] rawBytes) {
        // Detect rotation
        int rotation = 0;
        ExifInterface reader = null;
        try {
            reader = new ExifInterface(new ByteArrayInputStream(rawBytes));
        } catch (IOException e) {
            Log2.error(TAG, "cannot read exif");
            e.printStackTrace();
        }

        if (reader != null) {
            int rot = reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rot != -1) {
                switch (rot) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }
        }
        return rotation;
    }

    /**
     * Same mapping as readExifRotation, but reads EXIF directly from the file.
     */
    private static int readExifRotationFromPath(String filePath) {
        int rotation = 0;
        ExifInterface reader = null;
        try {
            reader = new ExifInterface(filePath);
        } catch (IOException e) {
            Log2.error(TAG, "cannot read exif");
            e.printStackTrace();
        }

        if (reader != null) {
            int rot = reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rot != -1) {
                switch (rot) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }
        }
        return rotation;
    }
}
