/*
 * Gives FilterMenuAdapter an ItemSelectListener for the photo filter list. The private constructor
 * makes create the single entry point, and the fragment stored there is handed to the static
 * handler with each chosen filter.
 */
package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.model.Filter;

/**
 * Same as HomeFilterSelectCallback, but routes the selection to onPhotoFilterSelected instead.
 */
final class PhotoFilterSelectCallback implements FilterMenuAdapter.ItemSelectListener {
    private final FilterMenuFragment fragment;

    private PhotoFilterSelectCallback(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemSelected(Filter filter) {
        FilterMenuFragment.onPhotoFilterSelected(fragment, filter);
    }

    public static FilterMenuAdapter.ItemSelectListener create(FilterMenuFragment fragment) {
        return new PhotoFilterSelectCallback(fragment);
    }
}
