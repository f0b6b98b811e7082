/*
 * Carries one FilterMenuEventType value, set by the constructor and read back through getEvent,
 * naming a change to the filter menu.
 */
package com.dorvira.cheek.ui.filter;

public class FilterMenuEvent {

    private FilterMenuEventType event;

    public FilterMenuEventType getEvent() {
        return event;
    }

    public FilterMenuEvent(FilterMenuEventType event) {
        this.event = event;
    }

    public enum FilterMenuEventType {
        updateSliderProgress, enableAllView, disableAllView, resetPhotoFilterMenu, closeFilterSlider
    }
}
