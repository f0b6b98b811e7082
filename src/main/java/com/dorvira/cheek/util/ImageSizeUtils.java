/*
 * Computes how large an image should be drawn to fit inside a target box while keeping its aspect
 * ratio, and where to place it to center it. fitSizeForFile reads only the file's bounds and EXIF
 * orientation, swapping width and height for 90 or 270 degree rotations. It then delegates to
 * scaleToFit, which uses computeScale, and centerOffset reuses scaleToFit to turn the fitted size
 * into margins.
 */
package com.dorvira.cheek.util;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;

import com.dorvira.camera_common.util.Log2;

import java.io.IOException;

public class ImageSizeUtils {

    private static final String TAG = ImageSizeUtils.class.getSimpleName();

    public static Point fitSizeForFile(int targetWidth, int targetHeight,
                                       String filePath) {
        // Only the bounds are decoded, so no pixel memory is allocated.
        BitmapFactory.Options options = decodeBounds(filePath);
        Point result;
        boolean needRotate = shouldRotate(filePath);
        // A sideways orientation means the displayed image is the stored one turned, so width and
        // height are passed swapped. For example, a stored 4000x3000 photo rotated 90 degrees is
        // fitted as 3000x4000.
        if (needRotate) {
            result = scaleToFit(targetWidth, targetHeight, options.outHeight,
                    options.outWidth);
        } else {
            result = scaleToFit(targetWidth, targetHeight, options.outWidth,
                    options.outHeight);
        }
        return result;
    }

    public static Point scaleToFit(int targetWidth, int targetHeight,
                                   int imageWidth, int imageHeight) {
        Point result = new Point();
        float scale = computeScale(targetWidth, targetHeight, imageWidth,
                imageHeight);
        // Both sides use the same scale and are truncated toward zero, so the result can be a
        // pixel short of the target edge.
        result.x = (int) (imageWidth * scale);
        result.y = (int) (imageHeight * scale);
        return result;
    }

    public static Point centerOffset(int targetWidth, int targetHeight,
                                     int imageWidth, int imageHeight) {
        Point result = new Point();
        Point scaleSize = scaleToFit(targetWidth, targetHeight, imageWidth,
                imageHeight);
        // Each offset is half the leftover space on its axis. For example, a 1080x1920 target and
        // a 1000x1000 image scale to 1080x1080, giving an offset of (0, 420).
        result.x = (targetWidth - scaleSize.x) / 2;
        result.y = (targetHeight - scaleSize.y) / 2;
        return result;
    }

    private static float computeScale(int targetWidth, int targetHeight,
                                      int imageWidth, int imageHeight) {
        float result;
        float targetRatio = (float) targetWidth / targetHeight;
        float imageRatio = (float) imageWidth / (float) imageHeight;
        // When the target is relatively wider than the image, height limits the size; otherwise
        // width does. Either way, the image fills one side without exceeding the other.
        if (targetRatio >= imageRatio) {
            result = (float) targetHeight / (float) imageHeight;
        } else {
            result = (float) targetWidth / (float) imageWidth;
        }
        return result;
    }

    private static BitmapFactory.Options decodeBounds(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    private static boolean shouldRotate(String filePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            Log2.debugWithThrowable(TAG, "shouldRotate: ", e);
        }
        // Rotation stays 0 when EXIF cannot be read or the orientation is missing or unmatched, so
        // only 90 and 270 return true; 180 keeps the same width and height.
        int rotation = 0;
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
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
        return rotation == 90 || rotation == 270;
    }

}
