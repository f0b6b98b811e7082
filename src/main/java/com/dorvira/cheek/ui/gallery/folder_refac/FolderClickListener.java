/*
 * Holds an adapter and one holder. On click it reads the holder's current folder and hands it to
 * the adapter's selectListener.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import android.view.View;

/**
 * Click listener bound to a single {@link FolderAdapter.FolderHolder}, to deliver clicks to the
 * {@link FolderAdapter.FolderSelectListener}.
 */
final class FolderClickListener implements View.OnClickListener {

    private final FolderAdapter adapter;
    private final FolderAdapter.FolderHolder holder;

    private FolderClickListener(FolderAdapter adapter, FolderAdapter.FolderHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(FolderAdapter adapter, FolderAdapter.FolderHolder holder) {
        return new FolderClickListener(adapter, holder);
    }

    @Override
    public void onClick(final View v) {
        // holder.folder is read at click time, so it is the folder that was last bound.
        adapter.selectListener.onFolderSelected(holder.folder);
    }

}
