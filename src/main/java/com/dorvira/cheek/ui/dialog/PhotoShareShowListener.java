/*
 * Calls the fragment's tintButtons once the share dialog is shown, the point where its AlertDialog
 * buttons can be fetched and given btnColor.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoShareShowListener implements DialogInterface.OnShowListener {

    private final PhotoShareDialogFragment fragment;

    private PhotoShareShowListener(PhotoShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnShowListener create(PhotoShareDialogFragment fragment) {
        return new PhotoShareShowListener(fragment);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        fragment.tintButtons(dialog);
    }
}
