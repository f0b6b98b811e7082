/*
 * ViewPager whose touch handling switches between three modes: normal swiping, forwarding touches
 * to a GestureDetector, and ignoring touches. Whenever touch is not disabled, lifting the finger
 * posts an UP TouchEvent through SharedInstances before the event is dispatched. Paging only
 * leaves normal swiping once a detector has been set.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorvira.cheek.ui.photo.PhotoEvents;
import com.dorvira.cheek.util.SharedInstances;

public class PhotoViewPager extends ViewPager {
    private static final String TAG = PhotoViewPager.class.getSimpleName();

    private boolean pagingEnabled = true;

    private GestureDetector gestureDetector;

    private boolean touchDisabled;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off and a detector set, every event is intercepted. Children never see it,
        // and all events go to onTouchEvent.
        if (pagingEnabled || gestureDetector == null) {
            return super.onInterceptTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unhandled by the pager.
        if (touchDisabled) {
            return false;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                SharedInstances.getInstance().post(
                        new PhotoEvents.TouchEvent(PhotoEvents.TouchEvent.TouchAction.UP));
            }
            if (pagingEnabled || gestureDetector == null) {
                return super.onTouchEvent(event);
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    public void setPaging(boolean pagingMode) {
        this.pagingEnabled = pagingMode;
    }

    public void setTouchDisabled(boolean disabled) { touchDisabled = disabled; }

    /**
     * reset restores swiping with touch on. Otherwise, paging set to true turns off both touch and
     * swiping, and paging set to false turns both on.
     */
    public void setTouchState(boolean reset, boolean paging) {
        if (reset) {
            touchDisabled = false;
            pagingEnabled = true;
        } else {
            touchDisabled = paging;
            pagingEnabled = !paging;
        }
    }
}
