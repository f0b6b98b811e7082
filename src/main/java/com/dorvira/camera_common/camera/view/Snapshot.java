/*
 * Pending screen snapshot: drainSnapshots reads the central half of the screen, scales it to
 * targetWidth and passes the bitmap to callback.
 */
package com.dorvira.camera_common.camera.view;

import android.graphics.Bitmap;

public class Snapshot {
    protected SnapshotCallback callback;
    protected int targetWidth;

    public interface SnapshotCallback {
        void onCaptureStart();

        void onBitmapReady(Bitmap bitmap);
    }
}
