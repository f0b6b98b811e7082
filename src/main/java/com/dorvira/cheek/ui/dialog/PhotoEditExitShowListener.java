/*
 * Calls the fragment's tintButtons when the exit dialog appears, since its AlertDialog buttons are
 * only fetched after showing, letting both take btnColor.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoEditExitShowListener implements DialogInterface.OnShowListener {

    private final PhotoEditExitDialogFragment fragment;

    private PhotoEditExitShowListener(PhotoEditExitDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnShowListener create(PhotoEditExitDialogFragment fragment) {
        return new PhotoEditExitShowListener(fragment);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        fragment.tintButtons(dialog);
    }
}
