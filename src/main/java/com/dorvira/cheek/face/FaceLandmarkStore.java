package com.dorvira.cheek.face;

import android.graphics.PointF;
import android.util.Size;

import java.util.List;

/**
 * Process-wide holder of the newest face landmarks and the size of the frame they refer to. It is
 * written on the camera background thread (FrameProcessor) or a worker thread (setImage) and read
 * on the GL thread. Landmarks are one PointF[] of 106 pixel points per face, origin at the top-left
 * of the frame; null or empty means no face.
 */
public class FaceLandmarkStore {
    private static final FaceLandmarkStore instance = new FaceLandmarkStore();

    private List<PointF[]> faceLandmarks;
    private Size frameSize;
    /** The smallest face height a detector looks for, an eighth of the camera frame height. */
    private int thumbnailHeight;

    public static FaceLandmarkStore getInstance() {
        return instance;
    }

    public synchronized List<PointF[]> getFaceLandmarks() {
        return faceLandmarks;
    }

    public synchronized Size getFrameSize() {
        return frameSize;
    }

    public synchronized void setFaces(List<PointF[]> landmarks, Size frameSize) {
        this.faceLandmarks = landmarks;
        this.frameSize = frameSize;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    /**
     * Takes the RGBA pixels of a still photo. No landmark detector runs here, so the photo's size
     * is recorded with no faces.
     */
    public void setImage(byte[] rgba, int width, int height) {
        setFaces(null, new Size(width, height));
    }
}
