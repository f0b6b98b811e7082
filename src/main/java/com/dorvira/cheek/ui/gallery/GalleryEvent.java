/*
 * Carries one gallery action over the shared bus. The type picks the action, and setters fill only
 * the data that action needs, such as a folder key for FOLDER_SELECT.
 */
package com.dorvira.cheek.ui.gallery;

import android.graphics.Point;

import com.dorvira.camera_common.media.MediaContent;

public class GalleryEvent {
    public enum EventType {
        TOP_CLICK, CLOSE, FOLDER_UPDATE, FOLDER_SELECT, PICTURE_SELECT, SCROLL, INVISIBLE
    }

    /**
     * Set only by the constructor; GalleryActivity.onEvent switches on it.
     */
    private EventType type;

    public EventType getType() {
        return type;
    }

    /**
     * Index of the picture within its folder, passed on to PhotoActivity.
     */
    private int pictureIndex;
    /**
     * Bucket id that GalleryActivity resolves with FolderManager.getFolder.
     */
    private String folderKey;
    private MediaContent picture;
    /**
     * Top-left of the chosen thumbnail in the grid; computeBounds adds the top menu height to its
     * y.
     */
    private Point startPoint;
    /**
     * Read by computeBounds as the thumbnail's width (x) and height (y).
     */
    private Point endPoint;

    public void setPictureIndex(int pictureIndex) {
        this.pictureIndex = pictureIndex;
    }

    public int getPictureIndex() {
        return this.pictureIndex;
    }

    public void setFolderKey(String folderKey) {
        this.folderKey = folderKey;
    }

    public String getFolderKey() {
        return this.folderKey;
    }

    public void setPicture(MediaContent picture) {
        this.picture = picture;
    }

    public MediaContent getPicture() {
        return this.picture;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public Point getStartPoint() {
        return this.startPoint;
    }

    public void setEndPoint(Point endPoint) {
        this.endPoint = endPoint;
    }

    public Point getEndPoint() {
        return this.endPoint;
    }

    public GalleryEvent (final EventType type) {
        this.type = type;
    }
}
