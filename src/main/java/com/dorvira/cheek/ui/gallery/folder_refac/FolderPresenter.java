/*
 * Holds the folder list and the current selection and announces them over the shared bus. It
 * registers with FolderManager on attach, and setConsumer and every scan result trigger a refresh.
 * A refresh picks a valid selection, fetches the folders, moves the pictures folder to index 1,
 * hands the list to the consumer and posts refresh events with the selected bucket id. A folder
 * click either asks the thumbnails to scroll up or switches the selection, and always posts a
 * GalleryEvent FOLDER_SELECT.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import com.dorvira.camera_common.media.callback.ScanCallback;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaFolder;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.ui.gallery.GalleryEvent;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.ThumbnailEvent;
import com.dorvira.cheek.ui.gallery.top.TopMenuEvent;
import com.dorvira.cheek.util.SharedInstances;

import java.util.List;

public class FolderPresenter extends BasePresenter<FolderView> implements ScanCallback {

    private static final String TAG = FolderPresenter.class.getSimpleName();

    private FolderListConsumer consumer;

    private List<MediaFolder> folders;
    private MediaFolder selectedFolder;

    @Override
    public void attachView(FolderView mvpView) {
        super.attachView(mvpView);
        // Scan results reach onResult only between attachView and detachView.
        FolderManager.getInstance().addCallback(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        FolderManager.getInstance().removeCallback(this);
    }

    public void setConsumer(FolderListConsumer consumer) {
        this.consumer = consumer;
        refreshFolders();
    }

    private void refreshFolders() {
        // Nothing happens until setConsumer supplies a consumer.
        if (consumer != null) {
            // Runs before the dispatches below, so they carry the id of a selection that still
            // exists.
            selectDefaultFolder();
            folders = FolderManager.getInstance().getFolders();
            // Reorders the list object returned by getFolders in place before the adapter sees it.
            moveCurrentFolderToTop(folders);
            consumer.update(folders);
            dispatchFolderRefresh();
            dispatchThumbnailRefresh();
        }
    }

    // move the folder of the pictures directory to the second position
    private void moveCurrentFolderToTop(List<MediaFolder> folders) {
        String currentPath = FileUtil.getPicturesDirectory().getPath();
        int currentFolderIndex = -1;
        // Only the folder whose path is the pictures path matches, not its subfolders.
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getPath().equals(currentPath)) {
                currentFolderIndex = i;
            }
        }

        // Index 0 stays where it is, and -1 means no match. With [total, a, b, pictures], index 3
        // is removed and inserted at 1, giving [total, pictures, a, b]. If several folders share
        // the path, the last match wins.
        if (currentFolderIndex > 0) {
            folders.add(1, folders.remove(currentFolderIndex));
        }
    }

    private void selectDefaultFolder() {
        // Keeps the current selection while FolderManager still has its bucket id; otherwise it
        // falls back to the folder under "self.bucket.total".
        if (selectedFolder == null || !FolderManager.getInstance().hasFolder(selectedFolder.getBucketId())) {
            selectedFolder = FolderManager.getInstance().getFolder("self.bucket.total");
        }
    }

    /**
     * Needs selectedFolder to be set, which happens in the first refresh after setConsumer.
     * Clicking the already selected folder only scrolls the thumbnails up.
     */
    public void onFolderClicked(final MediaFolder folder) {
        if (selectedFolder.getBucketId().equals(folder.getBucketId())) {
            scrollThumbnailUp();
        } else {
            selectedFolder = folder;
            dispatchFolderRefresh();
            dispatchThumbnailSelect();
        }
        // Posted for every click. GalleryActivity stores the folder and toggles the list.
        notifyFolderSelected();
    }

    @Override
    public void onResult(boolean exists) {
        refreshFolders();
    }

    @Override
    public void onComplete() {

    }

    private void dispatchFolderRefresh() {
        TopMenuEvent topMenuEvent = new TopMenuEvent(TopMenuEvent.TopMenuEventType.FOLDER_REFRESH);
        topMenuEvent.setFolderKey(selectedFolder.getBucketId());
        postEvent(topMenuEvent);
    }

    private void dispatchThumbnailRefresh() {
        ThumbnailEvent thumbnailEvent = new ThumbnailEvent(ThumbnailEvent.ThumbnailEventType.FOLDER_REFRESH);
        thumbnailEvent.setFolderKey(selectedFolder.getBucketId());
        postEvent(thumbnailEvent);
    }

    private void dispatchThumbnailSelect() {
        ThumbnailEvent thumbnailEvent = new ThumbnailEvent(ThumbnailEvent.ThumbnailEventType.FOLDER_SELECT);
        thumbnailEvent.setFolderKey(selectedFolder.getBucketId());
        postEvent(thumbnailEvent);
    }

    private void scrollThumbnailUp() {
        ThumbnailEvent thumbnailEvent = new ThumbnailEvent(ThumbnailEvent.ThumbnailEventType.SCROLL_UP);
        postEvent(thumbnailEvent);
    }

    private void notifyFolderSelected() {
        GalleryEvent galleryEvent = new GalleryEvent(GalleryEvent.EventType.FOLDER_SELECT);
        galleryEvent.setFolderKey(selectedFolder.getBucketId());
        postEvent(galleryEvent);
    }

    /**
     * Posts on the SharedInstances bus, where GalleryActivity.onEvent receives the GalleryEvent.
     */
    private void postEvent(final Object event) {
        if (event != null) SharedInstances.getInstance().post(event);
    }
}
