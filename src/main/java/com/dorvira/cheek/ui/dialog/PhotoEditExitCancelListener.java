/*
 * Forwards a click on the exit dialog's negative button to the fragment's onExitCancelled, which
 * sends the pair 2000/202 to the target fragment's onActivityResult.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoEditExitCancelListener implements DialogInterface.OnClickListener {

    private final PhotoEditExitDialogFragment fragment;

    private PhotoEditExitCancelListener(PhotoEditExitDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(PhotoEditExitDialogFragment fragment) {
        return new PhotoEditExitCancelListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onExitCancelled(dialog, which);
    }
}
