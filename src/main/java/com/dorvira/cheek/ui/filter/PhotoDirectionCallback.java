/*
 * Adapts FilterMenuFragment to NavigationListener for the photo filter list. The fragment is fixed
 * at creation through create, because the constructor is private, and each direction change goes
 * straight to it.
 */
package com.dorvira.cheek.ui.filter;

/**
 * Like HomeDirectionCallback, but calls movePhotoFilter instead of moveHomeFilter on the fragment.
 */
final class PhotoDirectionCallback implements FilterMenuAdapter.NavigationListener {
    private final FilterMenuFragment fragment;

    private PhotoDirectionCallback(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onDirectionChanged(FilterMenuNavigation.NavigationDirection direction) {
        fragment.movePhotoFilter(direction);
    }

    public static FilterMenuAdapter.NavigationListener create(FilterMenuFragment fragment) {
        return new PhotoDirectionCallback(fragment);
    }
}
