/*
 * Adapts FilterMenuFragment to the adapter's NavigationListener interface, so the adapter can
 * report a direction without knowing the fragment. Each instance keeps one fragment reference, set
 * once through create.
 */
package com.dorvira.cheek.ui.filter;

/**
 * Forwards a navigation direction to the fragment's moveHomeFilter.
 */
final class HomeDirectionCallback implements FilterMenuAdapter.NavigationListener {
    private final FilterMenuFragment fragment;

    private HomeDirectionCallback(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onDirectionChanged(FilterMenuNavigation.NavigationDirection direction) {
        fragment.moveHomeFilter(direction);
    }

    public static FilterMenuAdapter.NavigationListener create(FilterMenuFragment fragment) {
        return new HomeDirectionCallback(fragment);
    }
}
