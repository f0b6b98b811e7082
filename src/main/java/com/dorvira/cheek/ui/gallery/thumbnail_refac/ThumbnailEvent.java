package com.dorvira.cheek.ui.gallery.thumbnail_refac;

/**
 * Carries one action for ThumbnailFragment. FOLDER_REFRESH and FOLDER_SELECT also carry the bucket
 * id of the folder whose pictures the grid shows.
 */
public class ThumbnailEvent {
    public enum ThumbnailEventType {
        SHOW_SHADOW, HIDE_SHADOW, FOLDER_REFRESH, FOLDER_SELECT, SCROLL_UP
    }

    private ThumbnailEventType type;
    private String folderKey;

    public ThumbnailEvent(final ThumbnailEventType type) {
        this.type = type;
    }

    public ThumbnailEventType getType() {
        return type;
    }

    public void setFolderKey(String folderKey) {
        this.folderKey = folderKey;
    }

    public String getFolderKey() {
        return folderKey;
    }
}
