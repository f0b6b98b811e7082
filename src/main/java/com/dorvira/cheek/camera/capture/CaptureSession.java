/*
 * Runs a Camera2 preview that also streams reduced YUV frames to a face listener. startPreview
 * sizes the SurfaceTexture to the configured preview size, picks a YUV output size that matches
 * the preview's shape, and records an eighth of its height in FaceLandmarkStore. It then wires an
 * ImageReader of that size to a FaceFrameListener on the host's background handler. One preview
 * request targets both the preview Surface and the reader's Surface, and the session is created
 * over the same two surfaces. release frees the base session state and then the reader, while
 * onPreviewDone closes only the capture session.
 */
package com.dorvira.cheek.camera.capture;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;

import com.dorvira.camera_common.camera.config.CameraConfig;
import com.dorvira.camera_common.util.SizeUtil;
import com.dorvira.cheek.face.FaceLandmarkStore;
import com.dorvira.cheek.face.FaceFrameListener;

import java.util.Arrays;
import java.util.List;

/**
 * Camera2 session that feeds two outputs at once: the preview surface and a small YUV ImageReader
 * whose frames go to a FaceFrameListener. Autofocus is turned off as soon as the session is
 * built.
 */
public class CaptureSession extends com.dorvira.camera_common.camera.session.CaptureSession {

    public static CaptureSession create() {
        return new CaptureSession();
    }

    private ImageReader imageReader;

    private FaceFrameListener imageListener;

    protected CaptureSession() {
        setAutoFocus(false);
    }

    @Override
    public void startPreview() {
        CameraDevice camera = getCameraHost().getCameraDevice();
        Size previewSize = getCameraHost().getSettings().getPreviewSize();

        assert getSurfaceTexture() != null;

        // Must come before the Surface is created below so the preview buffers come out at
        // previewSize.
        getSurfaceTexture().setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        Surface surface = new Surface(getSurfaceTexture());

        CameraConfig cameraConfig = getCameraHost().getSettings();

        // Small YUV stream delivered to the image listener next to the preview
        Size reducedImageSize = SizeUtil.findMatchingRatioSize(cameraConfig
                .getStreamConfigurationMap().getOutputSizes(ImageFormat.YUV_420_888), 250, 140, new Point(previewSize.getWidth(), previewSize.getHeight()));

        // Uses integer division, so a reduced height of 150 gives 18.
        FaceLandmarkStore.getInstance().setThumbnailHeight(reducedImageSize.getHeight()/8);

        // With maxImages 2 the reader holds at most two frames at once, so each acquired Image has
        // to be closed before more can be acquired.
        imageReader = ImageReader.newInstance(reducedImageSize.getWidth(), reducedImageSize.getHeight(), ImageFormat.YUV_420_888, 2);

        // The third argument is true for any lens facing other than back, whether front or
        // external.
        imageListener = FaceFrameListener.create(reducedImageSize.getWidth(), reducedImageSize.getHeight(), getCameraHost()
                .getSettings().getLensFacing() != CameraCharacteristics.LENS_FACING_BACK, getCameraHost().getSettings().getSensorOrientation());

        imageReader.setOnImageAvailableListener(imageListener, getCameraHost().getBackgroundHandler());

        try {
            setRequestBuilder(camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
            getRequestBuilder().addTarget(surface);
            getRequestBuilder().addTarget(imageReader.getSurface());
        } catch (CameraAccessException e) {
        }

        // A request may only target surfaces the session was built with, so this list holds both
        // targets added to the request above.
        List<Surface> surfaces = Arrays.asList(surface, imageReader.getSurface());
        try {
            // A null handler makes the session callbacks run on the calling thread's looper.
            camera.createCaptureSession(surfaces, getStateCallback(), null);
        }
        catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void updateSettings(Integer width, Integer height, Integer newLensFacing, Integer using) {
        if (newLensFacing != null) {
            getCameraHost().getSettings().setLensFacing(newLensFacing);
        }
    }

    @Override
    public void release() {
        super.release();
        releaseImageReader();
    }

    @Override
    public void onPreviewDone() {
        if (getCaptureSession() != null) {
            getCaptureSession().close();
            // Clearing the reference makes a repeated call do nothing.
            setCaptureSession(null);
        }
    }

    private void releaseImageReader() {
        if (imageReader != null) {
            imageReader.close();
            // Nulling the field lets release run more than once without closing the reader twice.
            imageReader = null;
        }
    }
}
