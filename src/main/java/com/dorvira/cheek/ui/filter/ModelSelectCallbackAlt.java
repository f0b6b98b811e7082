package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.model.Filter;

/**
 * Same as ModelSelectCallback, but routes the selection to onFilterSelectedAlt instead.
 */
final class ModelSelectCallbackAlt implements FilterMenuAdapter.ItemSelectListener {
    private final FilterMenuFragment fragment;

    private ModelSelectCallbackAlt(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemSelected(Filter filter) {
        FilterMenuFragment.onFilterSelectedAlt(fragment, filter);
    }

    public static FilterMenuAdapter.ItemSelectListener create(FilterMenuFragment fragment) {
        return new ModelSelectCallbackAlt(fragment);
    }
}
