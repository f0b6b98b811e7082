/*
 * Passes key events from the delete dialog to the fragment's handleBackKey and returns whether the
 * event was consumed, so keys other than back keep their normal dialog handling.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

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
        // Only the key up acts, so a press gives one result and one dismiss.
        return event.getAction() == KeyEvent.ACTION_UP && fragment.handleBackKey(keyCode);
    }
}
