/*
 * Sorts fling gestures into four swipe directions along the axis with the larger movement and
 * reports them, along with show-press events, to a SwipeListener.
 */
package com.dorvira.cheek.ui.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = SwipeGestureListener.class.getSimpleName();

    private SwipeListener listener;

    /**
     * The listener must be non-null; every callback is invoked without a check.
     */
    public SwipeGestureListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        // A down event in the top 100 units is not claimed; a caller that returns this result from
        // its own touch handler stops receiving the rest of that gesture.
        if(0 <= e.getY() && e.getY() <= 100){
            return false;
        }

        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        // Distance is compared in MotionEvent coordinates, and velocity in the units
        // GestureDetector passes to onFling.
        final int SWIPE_MIN_DISTANCE = 300;
        final int SWIPE_THRESHOLD_VELOCITY = 300;

        try {
            float diffY = event2.getY() - event1.getY();
            float diffX = event2.getX() - event1.getX();

            // Equal movement on both axes counts as vertical. Example: diffX -350, diffY 120,
            // velocityX -800 gives a left swipe; diffX 250 is under the minimum and returns false.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (diffX > 0) {
                        listener.onSwipeRight();
                    } else {
                        listener.onSwipeLeft();
                    }
                    return true;
                }
            } else {
                if (Math.abs(diffY) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    if (diffY > 0) {
                        listener.onSwipeDown();
                    } else {
                        listener.onSwipeUp();
                    }
                    return true;
                }
            }

        } catch (Exception exception) {
            // Any exception is printed and the fling is reported as unhandled.
            exception.printStackTrace();
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        listener.onPress();
    }

    public interface SwipeListener {
        void onPress();

        void onSwipeRight();

        void onSwipeLeft();

        void onSwipeUp();

        void onSwipeDown();
    }
}
