/*
 * Receiver that FolderPresenter pushes each refreshed folder list into; FolderAdapter implements
 * it.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import com.dorvira.camera_common.media.MediaFolder;

import java.util.List;

public interface FolderListConsumer {
    void update(List<MediaFolder> folders);
}
