package com.dorvira.cheek.ui.home.top;

/**
 * Carries one action for TopMenuFragment.onEvent, which handles each TopMenuEventType value in its
 * switch.
 */
public class TopMenuEvent {
    public enum TopMenuEventType {
        hideContainer,
        showContainer,
        updateIcons,
        enableSwitchBtn,
        disableSwitchBtn,
        enableRotateBtn,
        closeMoreMenu,
        isOpenMoreMenu
    }

    private TopMenuEventType action;

    public TopMenuEventType getAction() {
        return action;
    }

    public TopMenuEvent(TopMenuEventType action) {
        this.action = action;
    }

}
