package com.dorvira.cheek.ui.photo;

import com.dorvira.cheek.model.Filter;

/**
 * Events of the photo screen. So far only the filter menu's photo-mode event, which
 * FilterMenuPresenter posts; the photo screen's own kinds come with it (issue 11).
 */
public class PhotoEvents {

    /** A filter change (CHANGE with the filter) or a new level for one part of the photo's filter. */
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
    }
}
