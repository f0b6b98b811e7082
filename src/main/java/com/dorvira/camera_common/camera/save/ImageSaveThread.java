/*
 * Writes one captured camera Image to a JPEG file on its own thread, then asks the media scanner
 * to index the file. run copies the first plane's bytes and decodes them with
 * ImageUtils.decodeBitmap. It then applies ImageFilters.adjustFilter and flips front-camera shots.
 * Next it crops to the aspect ratio in CameraConfig and compresses the result at quality 80 into
 * the file. Instances come from create, and starting the thread runs all of this once.
 */
package com.dorvira.camera_common.camera.save;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.Image;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.camera.CameraTypes;
import com.dorvira.camera_common.camera.config.CameraConfig;
import com.dorvira.camera_common.util.ImageFilters;
import com.dorvira.camera_common.util.ImageUtils;
import com.dorvira.camera_common.util.Log2;
import com.dorvira.camera_common.util.SizeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @Description 이미지 저장처리 스레드
 */

public class ImageSaveThread extends Thread {
    private static final String TAG = ImageSaveThread.class.getSimpleName();

    private final Image image;
    private final File file;
    private Handler handler;
    private CameraConfig settings;

    /** 스레드 생성 메서드 */
    public static ImageSaveThread create(Image image, File file, CameraConfig settings) {
        return new ImageSaveThread(image, file, settings);
    }

    /**
     * 생성자
     * @param image 캡쳐된 이미지
     * @param file 생성될 파일 포인터
     */
    private ImageSaveThread(Image image, File file, CameraConfig settings) {
        this.image = image;
        this.file = file;
        // Uses the creating thread's looper, or the main looper when that thread has none.
        this.handler = new Handler((Looper.myLooper() == null) ? Looper.getMainLooper() : Looper.myLooper());
        this.settings = settings;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // 이미지로 부터 버퍼를 읽는다
        ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
        // Elapsed time from start is logged at the end of run.
        Log2.debug(TAG, "run: ImageSize - "+ image.getWidth() + ", " + image.getHeight());
        // 읽은 버퍼의 마지막 지점까지의 길이를 확인하고 그 크기를 가진 배열을 만든다
        byte[] bytes = new byte[byteBuffer.remaining()];
        // 버퍼가 가진 데이터를 읽어와서 배열에 담는다
        byteBuffer.get(bytes);
        FileOutputStream fileOutputStream = null;
        // byte 배열을 이용해서 Bitmap으로 변환한다
        Bitmap rotatedBitmap = ImageUtils.decodeBitmap(bytes);
        Bitmap editBitmap = applyCorrection(rotatedBitmap);
        // Only images whose configured lens facing equals the FRONT value are flipped, and this
        // happens before cropping.
        Bitmap croppedBitmap = cropToRatio(
                settings.getLensFacing() == CameraTypes.LensFacing.FRONT.getValue() ?
                        ImageUtils.flip(editBitmap, false, true) : editBitmap);
        try {
            // Opening the file can throw FileNotFoundException, an IOException, which the catch
            // below handles.
            fileOutputStream = new FileOutputStream(file);
            // JPEG 포멧의 비트맵을 80% 품질의 파일로 옮긴다
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 자원 해지(close) 작업
            croppedBitmap.recycle();
            // Closing the Image in finally returns it to its ImageReader even when writing fails.
            image.close();
            // The stream is still null when the FileOutputStream constructor threw.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The scan runs after the stream is closed, even when writing failed.
        scanMediaFile();

        Log2.debug(TAG, "run: 경과시간 : " + (System.currentTimeMillis() - start));
    }

    private Bitmap applyCorrection(Bitmap origin) {
        return ImageFilters.adjustFilter(origin);
    }

    private Bitmap cropToRatio(Bitmap bitmap) {
        // The stored ratio index is mapped to an AspectRatio constant.
        CameraTypes.AspectRatio aspectRatio = CameraTypes.AspectRatio.fromIndex(settings.getRatio());

        Size finalSize;
        // For ratio_full the screen size is the target ratio, and any other ratio uses its own
        // width and height.
        if (aspectRatio == CameraTypes.AspectRatio.ratio_full) {
            // full ratio인 경우 스크린의 비율로 계산한다.
            Point point = AppGlobals.getScreenSize();
            finalSize = SizeUtil.calculateSizeWithRatio(bitmap.getWidth(), bitmap.getHeight(), new Size(point.x, point.y));
        } else {
            finalSize = SizeUtil.calculateSizeWithRatio(bitmap.getWidth(), bitmap.getHeight(), new Size(aspectRatio.getWidth(), aspectRatio.getHeight()));
        }

        // The crop keeps the size that SizeUtil computed for the bitmap's dimensions.
        return ImageUtils.crop(bitmap, finalSize.getWidth(), finalSize.getHeight());
    }

    private void scanMediaFile() {
        // No MIME types and no completion callback are passed to scanFile.
        MediaScannerConnection.scanFile(AppGlobals.getContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
