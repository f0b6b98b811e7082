/*
 * Asks whether to leave photo editing and reports the answer to a target fragment through
 * onActivityResult with request code 2000. onCreateDialog binds string and color fields, then
 * builds a non-cancelable AlertDialog whose button, key and show listeners call back into this
 * fragment. Exit sends result code 201, while cancel and back send 202. A target fragment must be
 * set before any button or back is used.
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

public class PhotoEditExitDialogFragment extends DialogFragment {

    public static final String TAG = PhotoEditExitDialogFragment.class.getSimpleName();

    /**
     * Bound from resources in onCreateDialog; both buttons share btnColor.
     */
    @BindString(R.string.exit)
    public String exitStr;
    @BindString(R.string.negative)
    public String cancelStr;
    @BindString(R.string.photo_edit_exit)
    public String photoEditExitMsg;
    @BindColor(R.color.authPopupButton)
    public int btnColor;


    private Unbinder unbinder;

    public PhotoEditExitDialogFragment() {
    }

    public static PhotoEditExitDialogFragment newInstance() {

        Bundle args = new Bundle();
        PhotoEditExitDialogFragment fragment = new PhotoEditExitDialogFragment();
        fragment.setArguments(args);
        // Not cancelable, so back does not close the dialog by itself; handleBackKey reports it
        // and dismisses.
        fragment.setCancelable(false);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Never added to the dialog; it only gives ButterKnife a view whose context supplies the
        // resources.
        View dialogView = inflater.inflate(R.layout.dialog_default_layout, null);

        // Must precede the builder, which reads photoEditExitMsg, exitStr and cancelStr.
        unbinder = ButterKnife.bind(this, dialogView);

        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(photoEditExitMsg)
                .setNegativeButton(cancelStr, PhotoEditExitCancelListener.create(this))
                .setPositiveButton(exitStr, PhotoEditExitConfirmListener.create(this))
                .setOnKeyListener(PhotoEditExitKeyListener.create(this))
                .create();
        // need onShowListener to tint button text color.
        alertDialog.setOnShowListener(PhotoEditExitShowListener.create(this));

        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    final void onExitConfirmed(DialogInterface dialog, int which) {
        // Sends 2000 and 201 with null data.
        getTargetFragment().onActivityResult(2000, 201, null);
    }

    final void onExitCancelled(DialogInterface dialog, int which) {
        getTargetFragment().onActivityResult(2000, 202, null);
    }

    /**
     * Back sends the same 2000/202 pair as cancel, so the target fragment cannot tell back from
     * cancel. The key listener calls this on key up.
     */
    boolean handleBackKey(int keyCode) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                getTargetFragment().onActivityResult(2000, 202, null);
                // Runs after the result is sent, so the target receives 202 before the dismiss is
                // committed.
                dismiss();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Called from PhotoEditExitShowListener once the dialog is shown; both buttons get the same
     * btnColor.
     */
    void tintButtons(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(btnColor);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(btnColor);
    }
}
