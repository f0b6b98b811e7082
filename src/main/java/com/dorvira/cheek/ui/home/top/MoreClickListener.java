/*
 * Passes a click on the more button to the fragment's toggleMoreMenu, which opens or closes the
 * extra menu and swaps the button's icon.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {

    private final TopMenuFragment fragment;

    private MoreClickListener(TopMenuFragment fragment) {
        this.fragment = fragment; }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new MoreClickListener(fragment); }

    @Override
    public void onClick(View v) {
        fragment.toggleMoreMenu();
    }
}
