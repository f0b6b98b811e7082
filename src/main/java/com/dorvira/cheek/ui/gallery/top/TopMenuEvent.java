package com.dorvira.cheek.ui.gallery.top;

/**
 * Carries one action for the gallery TopMenuFragment. FOLDER_REFRESH also carries the bucket id of
 * the folder whose name becomes the title.
 */
public class TopMenuEvent {
    public enum TopMenuEventType {
        ARROW_UP, ARROW_DOWN, FOLDER_REFRESH
    }

    private TopMenuEventType type;
    private String folderKey;

    public TopMenuEvent(final TopMenuEventType type) {
        this.type = type;
    }

    public TopMenuEventType getType() {
        return type;
    }

    public void setFolderKey(String folderKey) {
        this.folderKey = folderKey;
    }

    public String getFolderKey() {
        return folderKey;
    }
}
