/*
 * Forwards a click on the delete dialog's negative button, with its dialog and button index, to
 * the owning fragment's onDeleteCancelled, which dismisses the fragment allowing state loss.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoDeleteCancelListener implements DialogInterface.OnClickListener {

    private final PhotoDeleteDialogFragment fragment;

    private PhotoDeleteCancelListener(PhotoDeleteDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(PhotoDeleteDialogFragment fragment) {
        return new PhotoDeleteCancelListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onDeleteCancelled(dialog, which);
    }
}
