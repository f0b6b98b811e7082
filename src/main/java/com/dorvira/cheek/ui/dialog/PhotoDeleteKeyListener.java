package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Sends key events from the delete dialog to the fragment. Its return value decides whether the
 * dialog's default key handling runs.
 */
final class PhotoDeleteKeyListener implements DialogInterface.OnKeyListener {

    private final PhotoDeleteDialogFragment fragment;

    private PhotoDeleteKeyListener(PhotoDeleteDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnKeyListener create(PhotoDeleteDialogFragment fragment) {
        return new PhotoDeleteKeyListener(fragment);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The event action is not checked, so back is handled on both key down and key up.
        boolean handled = fragment.handleBackKey(keyCode);
        return handled;
    }
}
