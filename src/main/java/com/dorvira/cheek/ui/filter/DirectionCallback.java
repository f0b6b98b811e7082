package com.dorvira.cheek.ui.filter;

/**
 * Forwards a navigation direction to the fragment's moveDirection.
 */
final class DirectionCallback implements FilterMenuAdapter.NavigationListener {
    private final FilterMenuFragment fragment;

    private DirectionCallback(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onDirectionChanged(FilterMenuNavigation.NavigationDirection direction) {
        fragment.moveDirection(direction);
    }

    public static FilterMenuAdapter.NavigationListener create(FilterMenuFragment fragment) {
        return new DirectionCallback(fragment);
    }
}
