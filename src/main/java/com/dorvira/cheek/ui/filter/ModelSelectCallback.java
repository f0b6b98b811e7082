package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.model.Filter;

/**
 * Forwards an item selection to the static onFilterSelected, passing the fragment explicitly.
 */
final class ModelSelectCallback implements FilterMenuAdapter.ItemSelectListener {
    private final FilterMenuFragment fragment;

    private ModelSelectCallback(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemSelected(Filter filter) {
        FilterMenuFragment.onFilterSelected(fragment, filter);
    }

    public static FilterMenuAdapter.ItemSelectListener create(FilterMenuFragment fragment) {
        return new ModelSelectCallback(fragment);
    }
}
