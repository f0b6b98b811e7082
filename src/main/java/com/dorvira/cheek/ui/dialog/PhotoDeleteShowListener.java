/*
 * Runs the fragment's tintButtons when the delete dialog is shown, the point at which its
 * AlertDialog buttons can be fetched and recolored.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoDeleteShowListener implements DialogInterface.OnShowListener {

    private final PhotoDeleteDialogFragment fragment;

    private PhotoDeleteShowListener(PhotoDeleteDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnShowListener create(PhotoDeleteDialogFragment fragment) {
        return new PhotoDeleteShowListener(fragment);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        fragment.tintButtons(dialog);
    }
}
