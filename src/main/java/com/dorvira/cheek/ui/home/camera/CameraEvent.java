package com.dorvira.cheek.ui.home.camera;

import com.dorvira.cheek.model.Filter;

/**
 * Events the home screen's menus post to the camera screen (HomeActivity), and the capture
 * triggers analytics reports.
 */
public class CameraEvent {

    public enum CameraEventType {
        frame,
        brightness,
        timer,
        touchshot,
        cameraSwitch
    }

    public enum CaptureTrigger {
        SHUTTER, TOUCH, VOLUME
    }

    private final CameraEventType type;

    public CameraEvent(CameraEventType type) {
        this.type = type;
    }

    public CameraEventType getType() {
        return type;
    }

    /**
     * The top menu's answer to TopMenuEvent isOpenMoreMenu: whether the more-menu was open.
     */
    public static class MoreMenuState {
        private final boolean open;

        public MoreMenuState(boolean open) {
            this.open = open;
        }

        public boolean isOpen() {
            return open;
        }
    }

    /**
     * A filter change (CHANGE with the filter) or a new level for one part of the current filter.
     */
    public static class CameraFilterLevelEvent {
        public enum CameraFilterLevelType {
            CHANGE, ADJUST_LEVEL, EYE_LEVEL, LIP_LEVEL, CHEEK_LEVEL, SKIN_LEVEL
        }

        private final CameraFilterLevelType type;
        private int level;
        private Filter model;

        public CameraFilterLevelEvent(CameraFilterLevelType type, int level) {
            this.type = type;
            this.level = level;
        }

        public CameraFilterLevelEvent(CameraFilterLevelType type, Filter model) {
            this.type = type;
            this.model = model;
        }

        public CameraFilterLevelType getType() {
            return type;
        }

        public int getLevel() {
            return level;
        }

        public Filter getModel() {
            return model;
        }
    }
}
