/*
 * Forwards a click on the share dialog's positive button to the fragment's onShareSaveConfirmed,
 * which sends the pair 2001/201 to the target fragment's onActivityResult.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoShareSaveListener implements DialogInterface.OnClickListener {

    private final PhotoShareDialogFragment fragment;

    private PhotoShareSaveListener(PhotoShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(PhotoShareDialogFragment fragment) {
        return new PhotoShareSaveListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onShareSaveConfirmed(dialog, which);
    }
}
