/*
 * Pairs a direction (next or previous filter) with a target screen (home or photo). Both are fixed
 * at construction and exposed through getters.
 */
package com.dorvira.cheek.ui.filter;

public class FilterMenuNavigation {
    public enum NavigationDirection {
        NEXT_FILTER, PREVIOUS_FILTER
    }

    private NavigationDirection direction;

    public NavigationDirection getDirection() {
        return direction;
    }

    public enum NavigationTarget {
        HOME, PHOTO
    }

    private NavigationTarget target;

    public NavigationTarget getTarget() {
        return target;
    }

    /**
     * Neither argument is checked, so a null is stored and returned as is.
     */
    public FilterMenuNavigation(NavigationDirection direction, NavigationTarget target) {
        this.direction = direction;
        this.target = target;
    }
}
