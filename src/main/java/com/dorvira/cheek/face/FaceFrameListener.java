/*
 * Turns camera frames from an ImageReader into byte arrays for face processing. For each available
 * image, its planes are copied back to back into one of three reused arrays, and that array goes
 * to a FrameProcessor together with a device angle snapped to 0, 90, 180 or 270. The angle comes
 * from DeviceOrientation and is eased by smoothAngle, which carries currentAngle and lastAngle
 * from frame to frame. The array pool is sized once from the first frame's plane capacities, so
 * every later frame must fit that size.
 */
package com.dorvira.cheek.face;

import android.media.Image;
import android.media.ImageReader;

import com.dorvira.cheek.bitmap.DeviceOrientation;

public class FaceFrameListener implements ImageReader.OnImageAvailableListener {
    private FaceLandmarkStore landmarkStore = FaceLandmarkStore.getInstance();
    private boolean mirrored;
    private int rotation;
    private FrameBuffers frames;
    private FrameProcessor processor;
    private int smoothing;
    private float currentAngle;
    private float lastAngle;

    /**
     * Ring of preallocated frame arrays handed out in turn, so an array given to the processor is
     * not written again until two more frames have been taken.
     */
    private class FrameBuffers {
        private int slots;
        private int next;
        private byte[][] buffers;
        private int frameSize;

        public FrameBuffers(int slots, int frameSize) {
            this.slots = slots < 3 ? 3 : slots;
            next = 0;
            this.frameSize = frameSize;

            buffers = new byte[slots][];
            for (int i = 0; i < slots; ++i) buffers[i] = new byte[frameSize];
        }

        public byte[] nextBuffer() {
            byte[] result = buffers[next];

            ++next;
            // Wraps to the first slot after the last one; with three slots the order is 0, 1, 2,
            // 0, and so on.
            next = (next == this.slots) ? 0 : next;

            return result;
        }
    }

    public static FaceFrameListener create(int width, int height, boolean mirrored, int orientation) {
        return new FaceFrameListener(width, height, mirrored, orientation);
    }

    private FaceFrameListener(int width, int height, boolean mirrored, int rotation) {
        assert landmarkStore != null;

        this.mirrored = mirrored;
        this.rotation = rotation;

        // Each smoothing step moves the angle a third of the way toward the new reading.
        this.smoothing = 3;
        this.currentAngle = 0.0f;
        // Both angles start at 0, so the first reading is eased from 0: a reading of 90 yields 30.
        lastAngle = currentAngle = smoothAngle(DeviceOrientation.getOrientation());

        this.processor = new FrameProcessor(
                this.landmarkStore, width, height, mirrored, rotation);
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        Image image = null;

        try {
            // acquireLatestImage drops any older queued frames, so only the newest one is copied;
            // it returns null when no frame is ready.
            image = imageReader.acquireLatestImage();

            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();

                Image.Plane[] planes = image.getPlanes();
                // The pool is built lazily because plane sizes are only known once a frame
                // arrives.
                if (frames == null) {
                    frames = new FrameBuffers(3,
                            planes[0].getBuffer().capacity() +
                            planes[1].getBuffer().capacity() +
                            planes[2].getBuffer().capacity());
                }

                byte[] buffer = frames.nextBuffer();

                int position = 0;
                // Planes are laid end to end in plane order, each taking its full buffer capacity,
                // with no handling of row or pixel stride.
                for (int p = 0; p < planes.length; ++p) {
                    int capacity = planes[p].getBuffer().capacity();
                    planes[p].getBuffer().get(buffer, position, capacity);

                    position += capacity;
                }

                // The image goes back to the reader before processing, since its data now lives in
                // the copied array.
                image.close();

                lastAngle = smoothAngle(DeviceOrientation.getOrientation());
                processor.process(buffer, quantizeRotation((int) lastAngle));
            }
        } catch (Exception e) {
            if (image != null) image.close();
        }
    }

    /**
     * Eases toward rawAngle by a third of the shortest signed difference. Negative readings and
     * changes under one degree return lastAngle unchanged. Example: current 350 and raw 10 give a
     * diff of -340, which is corrected to 20; the step is 6.67, so the result is 356.67.
     */
    private float smoothAngle(float rawAngle) {
        if (rawAngle < 0.0f) {
            return lastAngle;
        }
        float diff = rawAngle - currentAngle;
        if (diff > 180.0f) diff -= 360.0f;
        if (diff < -180.0f) diff += 360.0f;
        float delta = diff / (float) smoothing;
        if (Math.abs(diff) < 1.0f) return lastAngle;
        currentAngle += delta;
        // Kept within 0..360, so the shortest-way correction above holds after full turns.
        currentAngle = (currentAngle + 360.0f) % 360.0f;

        return currentAngle;
    }

    /**
     * Snaps an angle to the nearest quarter turn, using a 90-degree band centred on each.
     * Non-positive input gets 360 added, so 0 becomes 360 and maps to 0, and -90 becomes 270.
     */
    private int quantizeRotation(int rotation) {
        int adjusted;

        if (rotation > 0) adjusted = rotation % 360;
        else adjusted = rotation + 360;

        if (adjusted >= 315 || adjusted < 45) return 0;
        if (adjusted >= 45 && adjusted < 135) return 90;
        if (adjusted >= 135 && adjusted < 225) return 180;
        return 270;
    }
}
