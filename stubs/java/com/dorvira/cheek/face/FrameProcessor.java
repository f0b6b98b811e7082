package com.dorvira.cheek.face;

import android.util.Size;

/**
 * Stand-in for the face landmark detector (no served package finds 106 face landmarks). It records
 * each frame's size and no faces into FaceLandmarkStore, so the filter runs without the face passes.
 */
public class FrameProcessor {
    private final FaceLandmarkStore landmarkStore;
    private final Size frameSize;

    public FrameProcessor(FaceLandmarkStore landmarkStore, int width, int height, boolean mirrored, int sensorRotation) {
        this.landmarkStore = landmarkStore;
        this.frameSize = new Size(width, height);
    }

    /** planes: the frame's Y, U and V planes back to back; rotation: 0, 90, 180 or 270. */
    public void process(byte[] planes, int rotation) {
        landmarkStore.setFaces(null, frameSize);
    }
}
