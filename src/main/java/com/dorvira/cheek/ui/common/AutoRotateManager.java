/*
 * Tracks which way the device is held and whether the system auto-rotate setting is off, and
 * pushes both to listeners stored under caller-chosen integer keys. getInstance creates the single
 * instance on first use and registers a ContentObserver on the accelerometer-rotation setting;
 * destroy unregisters it. Raw-angle callbacks only commit a new orientation after the same
 * orientation arrives three times in a row. Listeners get the current state as soon as they are
 * added, and again whenever the lock setting or the committed orientation changes.
 */
package com.dorvira.cheek.ui.common;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

import com.dorvira.camera_common.orientation.Orientation;
import com.dorvira.camera_common.orientation.OrientationManager;
import com.dorvira.camera_common.util.Log2;
import com.dorvira.cheek.App;

import java.util.HashMap;
import java.util.Map;

public class AutoRotateManager implements OrientationManager.OrientationCallback {

    private static final String TAG = AutoRotateManager.class.getSimpleName();

    // 기기 회전 리스너
    public interface RotationListener {
        void onRotationChanged(Orientation orientation, float rawAngle, boolean isLocked);
    }

    private static AutoRotateManager instance;

    private ContentObserver rotationObserver;
    /**
     * One listener per key; a second add under an existing key keeps the first listener.
     */
    private Map<Integer, RotationListener> listeners = new HashMap<>();

    /**
     * Both start as LANDING with angle 0, so a listener added before any sensor report receives
     * LANDING and 0.
     */
    private Orientation lastOrientation = Orientation.LANDING; // 마지막 기기 방향
    private Orientation currentOrientation = Orientation.LANDING; // 현재 기기 방향
    private float orientationAngle = 0.0f;

    /**
     * Number of consecutive repeats of lastOrientation since it last changed.
     */
    private int stableCount = 0;

    /**
     * True when the auto-rotate setting reads 0, which includes the setting being absent.
     */
    private boolean rotationLocked;

    /**
     * Only the first call registers the observer; after destroy the instance stays set, so later
     * calls do not register it again.
     */
    public static AutoRotateManager getInstance() {
        if (instance == null) {
            instance = new AutoRotateManager();
            instance.registerRotationObserver();
        }
        return instance;
    }

    public void addListener(RotationListener listener, int hashCode) {

        // 리스너 추가
        if (listener != null) {

            if (!hasListener(hashCode)) {
                listeners.put(hashCode, listener);
            }

            // Called even when the key already existed and the listener was not stored, so the
            // caller always gets the current state at once.
            listener.onRotationChanged(currentOrientation, orientationAngle, rotationLocked);
        }
    }

    /**
     * Returns true only if a listener was stored under this key.
     */
    public boolean removeListener(int hashCode) {
        // 리스너 삭제
        return listeners.remove(hashCode) != null;
    }

    private boolean hasListener(Integer hashCode) {
        return listeners.get(hashCode) != null;
    }

    private void notifyListeners(Orientation orientation, float angle) {

        // The map is iterated directly, so a listener must not add or remove listeners from inside
        // onRotationChanged.
        for (Map.Entry<Integer, RotationListener> entry : listeners.entrySet()) {
            entry.getValue().onRotationChanged(orientation, angle, rotationLocked);
        }
    }

    private void registerRotationObserver() {

        /*
            Rotation Observer 설정
         */

        this.rotationLocked = isAutoRotateOff();

        Log2.debug(TAG, "initRotationObserver: " + rotationLocked);

        // onChange is delivered on the handler from App.getMainHandler().
        this.rotationObserver = new ContentObserver(App.getMainHandler()) {

            @Override
            public void onChange(boolean selfChange, Uri uri) {

                rotationLocked = isAutoRotateOff();

                // Re-sends the last committed orientation and angle so listeners see the new lock
                // flag without a sensor change.
                notifyListeners(currentOrientation, orientationAngle);
                Log2.debug(TAG, "onChange: " + rotationLocked);
            }
        };

        App.getAppContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
    }

    private boolean isAutoRotateOff() {
        // A missing setting defaults to 0 and is treated as auto-rotate off.
        return Settings.System.getInt(App.getAppContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public static void destroy() {
        if (instance != null) {
            instance.unregisterObserver(App.getAppContext());
        } else {
            Log2.warn(TAG, "destroyListener: Failed to unregister RotationObserver !!!");
        }
    }

    private void unregisterObserver(Context context) {

        Log2.info(TAG, "unregisterMediaObserver: Thread is " + Thread.currentThread().getName());

        if (rotationObserver != null) {
            context.getContentResolver().unregisterContentObserver(rotationObserver);
        }
    }

    /**
     * Only raw-angle callbacks drive this class.
     */
    @Override
    public void onAngleChanged(Orientation orientation, int angle) {

    }

    @Override
    public void onRawAngleChanged(Orientation orientation, float rawAngle) {

        // A raw angle of -1 is skipped entirely and neither resets nor advances the stability
        // count.
        if (rawAngle == -1) {
            // ignore
        } else {
            if(this.lastOrientation != orientation){
                this.lastOrientation = orientation;
                stableCount = 0;
            } else {
                stableCount++;
            }

            // Example from LANDING: LEFT, LEFT, LEFT gives counts 0, 1, 2, so LEFT is committed on
            // the third report with that report's raw angle.
            if(stableCount >= 2){
                if(currentOrientation != orientation){
                    currentOrientation = orientation;
                    orientationAngle = rawAngle;

                    // 변경된 방향 전달
                    notifyListeners(currentOrientation, orientationAngle);
                }
            }
        }
    }
}
