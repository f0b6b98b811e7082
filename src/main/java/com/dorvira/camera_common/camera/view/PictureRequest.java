/*
 * Carries one capture request to CameraRenderer.drainCaptures: the aspect ratio to read, the
 * rotation in degrees and the flips for the full bitmap, the thumbnail side, and the callbacks for
 * the full image and the square thumbnail.
 */
package com.dorvira.camera_common.camera.view;

import android.graphics.Bitmap;

import com.dorvira.camera_common.camera.CameraTypes;

public class PictureRequest {
    protected int rotation;
    protected CameraTypes.AspectRatio ratio;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    /**
     * Side of the square thumbnail in pixels; the capture is scaled to this width before the
     * centre crop.
     */
    protected int size;
    protected CaptureCallback captureCallback;
    protected Snapshot.SnapshotCallback thumbnailCallback;

    public PictureRequest(int rotation, CameraTypes.AspectRatio ratio, boolean flipHorizontal, boolean flipVertical,
                           int size, CaptureCallback callback,
                           Snapshot.SnapshotCallback thumbnailCallback) {
        this.rotation = rotation;
        this.ratio = ratio;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.size = size;
        this.captureCallback = callback;
        this.thumbnailCallback = thumbnailCallback;
    }

    public interface CaptureCallback {
        void onStart();

        /* This method is called on GL thread */
        void onComplete(Bitmap bitmap);
    }
}
