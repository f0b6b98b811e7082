/*
 * Groups the kind enums used for single media items and for folders.
 */
package com.dorvira.camera_common.media;

public class MediaEnums {

    public enum ContentType {IMAGE, VIDEO, ERROR, EMPTY}

    public enum FolderType {TOTAL, NORMAL, MARKED, ERROR, EMPTY}
}
