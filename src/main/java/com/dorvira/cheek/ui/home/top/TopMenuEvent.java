package com.dorvira.cheek.ui.home.top;

/**
 * Carries one action for TopMenuFragment.onEvent, which handles each Type2 value in its switch.
 */
public class TopMenuEvent {
    public enum Type2 {
        hideContainer,
        showContainer,
        updateIcons,
        enableSwitchBtn,
        disableSwitchBtn,
        enableRotateBtn,
        closeMoreMenu,
        isOpenMoreMenu
    }

    private Type2 action;

    public Type2 getAction() {
        return action;
    }

    public TopMenuEvent(Type2 action) {
        this.action = action;
    }

}
