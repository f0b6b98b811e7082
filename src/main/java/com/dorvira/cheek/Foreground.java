/*
 * Works out whether any of the app's activities is visible from activity lifecycle callbacks,
 * which init registers once. A resume marks the app as foreground right away and notifies
 * listeners only on the change. A pause schedules a check one second later that reports background
 * only if no resume came in between, so moving between the app's own activities never reports
 * background.
 */
package com.dorvira.cheek;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.dorvira.camera_common.util.Log2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public static final String TAG = Foreground.class.getName();

    private static Foreground instance;
    /**
     * isForeground records what listeners were last told; isPaused records whether the latest
     * callback was a pause.
     */
    private boolean isForeground = false, isPaused = true;
    /**
     * new Handler() binds to the looper of the constructing thread, the main thread when created
     * from App.onCreate, so delayed checks run there.
     */
    private Handler handler = new Handler();
    /**
     * A copy-on-write list lets listeners be added while a notification loop is iterating.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private Runnable backgroundRunnable;

    /**
     * Creates the instance and registers it for activity lifecycle callbacks on the first call.
     *
     * @param application the application to register with
     * @return an initialised Foreground instance
     */
    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Foreground is not initialised - invoke "
                            + "at least once with parameterised init/get");
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isPaused = false;
            // Computed before isForeground is set, so only the first resume after background
            // notifies.
            boolean wasBackground = !isForeground;
        isForeground = true;

        // Cancels a pending background check: if activity A pauses and activity B resumes 300 ms
        // later, the check never runs and no listener is called.
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }

        if (wasBackground) {
            Log2.info(TAG, "went foreground");
            for (Listener l : listeners) {
                // Each listener is isolated, so one throwing only gets logged and the remaining
                // listeners are still called.
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    Log2.infoWithThrowable(TAG, "Listener threw exception!", exc);
                }
            }
        } else {
            Log2.info(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isPaused = true;

        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }

        // The runnable is stored so a later resume or pause can cancel exactly this pending check.
        handler.postDelayed(backgroundRunnable = new Runnable() {
                @Override
                public void run() {
                    // Both flags are read when the delay ends, so a resume in the meantime leaves
                    // the app foreground.
                    if (isForeground && isPaused) {
                        isForeground = false;
                        Log2.info(TAG, "went background");
                        for (Listener l : listeners) {
                            try {
                                l.onBecameBackground();
                            } catch (Exception exc) {
                                Log2.infoWithThrowable(TAG, "Listener threw exception!", exc);
                            }
                        }
                    } else {
                        Log2.info(TAG, "still foreground");
                    }
                }
            }, 1000);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
