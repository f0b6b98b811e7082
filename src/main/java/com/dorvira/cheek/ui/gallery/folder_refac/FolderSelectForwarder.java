/*
 * Keeps the fragment given to create and passes each selected folder to
 * FolderFragment.selectFolder, which sends it on to the presenter.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import com.dorvira.camera_common.media.MediaFolder;

/**
 * Forwards folder selections from the {@link android.support.v7.widget.RecyclerView.Adapter}
 * to its owner fragment.
 */
final class FolderSelectForwarder implements FolderAdapter.FolderSelectListener {

    private final FolderFragment fragment;

    private FolderSelectForwarder(final FolderFragment fragment) {
        this.fragment = fragment;
    }

    public static FolderAdapter.FolderSelectListener create(final FolderFragment fragment) {
        return new FolderSelectForwarder(fragment);
    }

    @Override
    public void onFolderSelected(final MediaFolder folder) {
        fragment.selectFolder(folder);
    }
}
