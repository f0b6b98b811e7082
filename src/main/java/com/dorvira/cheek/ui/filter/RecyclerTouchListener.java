/*
 * Sends every touch on its view to FilterMenuFragment.onRecyclerTouch, together with the fragment
 * it was made for.
 */
package com.dorvira.cheek.ui.filter;

import android.view.MotionEvent;
import android.view.View;

final class RecyclerTouchListener implements View.OnTouchListener {
    private final FilterMenuFragment fragment;

    private RecyclerTouchListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        // A true result from the handler consumes the touch, so the view's own touch handling does
        // not run.
        return FilterMenuFragment.onRecyclerTouch(fragment, view, event);
    }

    public static View.OnTouchListener create(FilterMenuFragment fragment) {
        return new RecyclerTouchListener(fragment);
    }
}
