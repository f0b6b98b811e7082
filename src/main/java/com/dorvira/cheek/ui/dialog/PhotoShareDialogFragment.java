/*
 * Shows a save-or-cancel prompt and reports the answer to a target fragment through
 * onActivityResult with request code 2001. After binding strings and a color from resources,
 * onCreateDialog builds a non-cancelable AlertDialog whose save, cancel, key and show listeners
 * call back into this fragment. Save sends result code 201, while cancel and back send 202, the
 * same result codes the exit dialog uses under 2000.
 */
package com.dorvira.cheek.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sweetselfie.arfilter.R;

public class PhotoShareDialogFragment extends DialogFragment {

    public static final String TAG = PhotoShareDialogFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateDialog; null or zero before that.
     */
    @BindString(R.string.save)
    public String saveStr;
    @BindString(R.string.negative)
    public String cancelStr;
    @BindString(R.string.photo_edit_share)
    public String photoShareSaveMsg;

    @BindColor(R.color.authPopupButton)
    public int btnColor;

    private Unbinder unbinder;

    public PhotoShareDialogFragment() {
    }

    public static PhotoShareDialogFragment newInstance() {

        Bundle args = new Bundle();
        PhotoShareDialogFragment fragment = new PhotoShareDialogFragment();
        fragment.setArguments(args);
        // Not cancelable, so back does not close the dialog by itself; PhotoShareKeyListener
        // routes it to handleBackKey.
        fragment.setCancelable(false);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Not attached to the dialog; only its context is used for binding.
        View dialogView = inflater.inflate(R.layout.dialog_default_layout, null);

        // Must run before the builder reads the message and button labels.
        unbinder = ButterKnife.bind(this, dialogView);


        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(photoShareSaveMsg)
                .setNegativeButton(cancelStr, PhotoShareCancelListener.create(this))
                .setPositiveButton(saveStr, PhotoShareSaveListener.create(this))
                .setOnKeyListener(PhotoShareKeyListener.create(this))
                .create();

        // need onShowListener to tint button text color.
        alertDialog.setOnShowListener(PhotoShareShowListener.create(this));

        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    final void onShareSaveConfirmed(DialogInterface dialog, int which) {
        // Sends 2001 and 201 with null data.
        getTargetFragment().onActivityResult(2001, 201, null);
    }

    final void onShareCancelled(DialogInterface dialog, int which) {
        getTargetFragment().onActivityResult(2001, 202, null);
    }

    /**
     * Back sends the same 2001/202 pair as cancel. The key listener calls this on key up.
     */
    boolean handleBackKey(int keyCode) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                getTargetFragment().onActivityResult(2001, 202, null);
                // Runs after the result is sent, so the target receives 202 before the dismiss is
                // committed.
                dismiss();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Called from PhotoShareShowListener after show, when getButton returns the buttons; both
     * share btnColor.
     */
    void tintButtons(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(btnColor);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(btnColor);
    }
}
