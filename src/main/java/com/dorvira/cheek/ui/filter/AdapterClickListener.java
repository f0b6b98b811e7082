/*
 * Turns a click on one adapter row into a call to FilterMenuAdapter.onItemClick with that row's
 * position and the clicked view.
 */
package com.dorvira.cheek.ui.filter;

import android.view.View;

final class AdapterClickListener implements View.OnClickListener {
    private final FilterMenuAdapter adapter;
    /**
     * Fixed at creation, so clicks report the position the row had when this listener was made.
     */
    private final int position;

    private AdapterClickListener(FilterMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View view) {
        adapter.onItemClick(position, view);
    }

    public static View.OnClickListener create(FilterMenuAdapter adapter, int position) {
        return new AdapterClickListener(adapter, position);
    }
}
