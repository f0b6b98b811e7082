/*
 * Forwards a click on the share dialog's negative button to the fragment's onShareCancelled, which
 * sends the pair 2001/202 to the target fragment's onActivityResult.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;

final class PhotoShareCancelListener implements DialogInterface.OnClickListener {

    private final PhotoShareDialogFragment fragment;

    private PhotoShareCancelListener(PhotoShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(PhotoShareDialogFragment fragment) {
        return new PhotoShareCancelListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onShareCancelled(dialog, which);
    }
}
