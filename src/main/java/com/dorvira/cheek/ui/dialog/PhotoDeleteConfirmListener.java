/*
 * Forwards a click on the delete dialog's positive button to the owning fragment's
 * onDeleteConfirmed, which sends the pair 1/2 with null data to the target fragment's
 * onActivityResult.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoDeleteConfirmListener implements DialogInterface.OnClickListener {

    private final PhotoDeleteDialogFragment fragment;

    private PhotoDeleteConfirmListener(PhotoDeleteDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(PhotoDeleteDialogFragment fragment) {
        return new PhotoDeleteConfirmListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onDeleteConfirmed(dialog, which);
    }
}
