/*
 * Forwards each touch on the view it is set on to FilterMenuFragment.onContainerTouch, passing the
 * fragment it was made for.
 */
package com.dorvira.cheek.ui.filter;

import android.view.MotionEvent;
import android.view.View;

final class ContainerTouchListener implements View.OnTouchListener {
    private final FilterMenuFragment fragment;

    private ContainerTouchListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        // The static handler's boolean goes straight back to Android, where true marks the event
        // consumed and the view's own onTouchEvent is skipped.
        return FilterMenuFragment.onContainerTouch(fragment, view, event);
    }

    public static View.OnTouchListener create(FilterMenuFragment fragment) {
        return new ContainerTouchListener(fragment);
    }
}
