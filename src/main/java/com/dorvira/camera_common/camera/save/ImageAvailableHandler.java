package com.dorvira.camera_common.camera.save;

import android.media.ImageReader;

import com.dorvira.camera_common.camera.config.CameraConfig;
import com.dorvira.camera_common.util.FileUtil;

import java.io.File;

/**
 * @Description 이미지 저장처리 (이미지 저장 이벤트 핸들러)
 */
public class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    public static final String TAG = ImageAvailableHandler.class.getSimpleName();

    private CameraConfig settings;

    /** 콜백 핸들러 생성 메서드 */
    public static ImageAvailableHandler create(CameraConfig settings) {
        ImageAvailableHandler saveHandler = new ImageAvailableHandler();
        saveHandler.settings = settings;
        return saveHandler;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // 이미지 저장 준비하기
        File imgFile = FileUtil.createImageFile();

        // With no file the image is acquired and closed unsaved, so the reader is not filled up.
        if(imgFile != null) {
            // The save thread takes ownership of the acquired image and closes it when done.
            ImageSaveThread.create(reader.acquireNextImage(), imgFile, settings).start();
        } else {
            reader.acquireNextImage().close();
        }
    }
}
