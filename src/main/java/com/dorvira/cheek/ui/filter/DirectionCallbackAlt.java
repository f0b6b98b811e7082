package com.dorvira.cheek.ui.filter;

/**
 * Like DirectionCallback, but calls selectDirection instead of moveDirection on the fragment.
 */
final class DirectionCallbackAlt implements FilterMenuAdapter.NavigationListener {
    private final FilterMenuFragment fragment;

    private DirectionCallbackAlt(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onDirectionChanged(FilterMenuNavigation.NavigationDirection direction) {
        fragment.selectDirection(direction);
    }

    public static FilterMenuAdapter.NavigationListener create(FilterMenuFragment fragment) {
        return new DirectionCallbackAlt(fragment);
    }
}
