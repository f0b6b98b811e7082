/*
 * Hands each touch on its view to FilterMenuFragment.onSliderTouch, along with the fragment it was
 * made for.
 */
package com.dorvira.cheek.ui.filter;

import android.view.MotionEvent;
import android.view.View;

final class SliderTouchListener implements View.OnTouchListener {
    private final FilterMenuFragment fragment;

    private SliderTouchListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        // Whatever the handler returns decides whether the view still gets the touch; true
        // consumes it.
        return FilterMenuFragment.onSliderTouch(fragment, view, event);
    }

    public static View.OnTouchListener create(FilterMenuFragment fragment) {
        return new SliderTouchListener(fragment);
    }
}
