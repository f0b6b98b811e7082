/*
 * Sends every touch on its view to FilterMenuFragment.onImageTouch, together with the fragment it
 * was made for.
 */
package com.dorvira.cheek.ui.filter;

import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener {
    private final FilterMenuFragment fragment;

    private ImageTouchListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        // Returning the handler's boolean lets the fragment decide whether Android treats the
        // touch as consumed.
        return FilterMenuFragment.onImageTouch(fragment, view, event);
    }

    public static View.OnTouchListener create(FilterMenuFragment fragment) {
        return new ImageTouchListener(fragment);
    }
}
