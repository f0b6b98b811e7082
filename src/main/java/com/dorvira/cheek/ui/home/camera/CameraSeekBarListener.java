/*
 * Relays a SeekBar's events to a SeekCallback: progress changes made by the user, and the start
 * and end of a drag, each go to the matching callback method. The listener also acts as a
 * CameraView.TouchListener, and create hands it to the callback as that listener.
 */
package com.dorvira.cheek.ui.home.camera;

import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.dorvira.camera_common.camera.CameraController;
import com.dorvira.camera_common.camera.view.CameraView;

public class CameraSeekBarListener implements SeekBar.OnSeekBarChangeListener, CameraView.TouchListener {
    private static final String TAG = CameraSeekBarListener.class.getSimpleName();

    @Override
    public boolean onTouch(MotionEvent event, Point point) {
        return true;
    }

    public interface SeekCallback {
        void setProgress(int progress, boolean fromUser);
        void startTracking();
        void stopTracking();
        void setTouchListener(final CameraView.TouchListener touchListener);
    }

    private CameraController cameraControl;
    private SeekCallback callback;

    /**
     * Use create to get a wired instance, because a plain new leaves both fields null. A null
     * callback fails at the setTouchListener call.
     */
    public static CameraSeekBarListener create(CameraController cameraControl, SeekCallback callback) {
        CameraSeekBarListener listener = new CameraSeekBarListener();
        listener.cameraControl = cameraControl;
        listener.callback = callback;
        listener.callback.setTouchListener(listener);
        return listener; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is dropped, so only changes made by the user reach setProgress.
        if (fromUser) {
            callback.setProgress(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        callback.startTracking();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        callback.stopTracking();
    }
}
