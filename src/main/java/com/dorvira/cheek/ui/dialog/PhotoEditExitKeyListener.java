/*
 * Hands the exit dialog's key events to the fragment's handleBackKey, which reports back as a
 * cancel; its return value tells the dialog whether the event was consumed, so other keys keep
 * default handling.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PhotoEditExitKeyListener implements DialogInterface.OnKeyListener {

    private final PhotoEditExitDialogFragment fragment;

    private PhotoEditExitKeyListener(PhotoEditExitDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnKeyListener create(PhotoEditExitDialogFragment fragment) {
        return new PhotoEditExitKeyListener(fragment);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key up acts, so a press gives one result and one dismiss.
        return event.getAction() == KeyEvent.ACTION_UP && fragment.handleBackKey(keyCode);
    }
}
