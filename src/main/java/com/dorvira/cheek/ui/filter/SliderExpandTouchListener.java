/*
 * Hands each touch on its view to FilterMenuFragment.onSliderExpandTouch, along with the fragment
 * it was made for.
 */
package com.dorvira.cheek.ui.filter;

import android.view.MotionEvent;
import android.view.View;

final class SliderExpandTouchListener implements View.OnTouchListener {
    private final FilterMenuFragment fragment;

    private SliderExpandTouchListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        // The handler's boolean is returned unchanged; true tells Android the touch was consumed
        // here.
        return FilterMenuFragment.onSliderExpandTouch(fragment, view, event);
    }

    public static View.OnTouchListener create(FilterMenuFragment fragment) {
        return new SliderExpandTouchListener(fragment);
    }
}
