package com.dorvira.cheek.ui.photo;

import com.dorvira.cheek.model.Filter;

/**
 * Events the photo screen's parts post on the shared bus: a page's image has loaded (with its
 * position), a touch on the pager was lifted, and filter changes from the photo filter menu.
 */
public class PhotoEvents {

    public enum EventKind {
        HOLDER_IMAGE_LOADED
    }

    private final EventKind kind;
    private int position;

    public PhotoEvents(EventKind kind) {
        this.kind = kind;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class TouchEvent {
        public enum TouchAction {
            UP
        }

        private final TouchAction action;

        public TouchEvent(TouchAction action) {
            this.action = action;
        }
    }

    /**
     * A filter change (CHANGE with the filter) or a new level for one part of the current filter.
     */
    public static class PhotoFilterLevelEvent {
        public enum PhotoFilterLevelType {
            CHANGE, ADJUST_LEVEL, EYE_LEVEL, LIP_LEVEL, CHEEK_LEVEL, SKIN_LEVEL
        }

        private final PhotoFilterLevelType type;
        private int level;
        private Filter model;

        public PhotoFilterLevelEvent(PhotoFilterLevelType type, int level) {
            this.type = type;
            this.level = level;
        }

        public PhotoFilterLevelEvent(PhotoFilterLevelType type, Filter model) {
            this.type = type;
            this.model = model;
        }

        public PhotoFilterLevelType getType() {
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
