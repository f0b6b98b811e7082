/*
 * Lets FilterMenuAdapter report a chosen filter through ItemSelectListener. The private
 * constructor leaves create as the only way to build one, and the fragment stored there is what
 * the static handler receives on every selection.
 */
package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.model.Filter;

/**
 * Forwards an item selection to the static onHomeFilterSelected, passing the fragment explicitly.
 */
final class HomeFilterSelectCallback implements FilterMenuAdapter.ItemSelectListener {
    private final FilterMenuFragment fragment;

    private HomeFilterSelectCallback(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemSelected(Filter filter) {
        FilterMenuFragment.onHomeFilterSelected(fragment, filter);
    }

    public static FilterMenuAdapter.ItemSelectListener create(FilterMenuFragment fragment) {
        return new HomeFilterSelectCallback(fragment);
    }
}
