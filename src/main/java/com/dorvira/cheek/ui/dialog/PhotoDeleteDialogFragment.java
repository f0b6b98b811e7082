/*
 * Shows a non-cancelable prompt for deleting a photo and reports a confirm to a target fragment.
 * onCreateDialog first binds string and color fields from resources, then builds an AlertDialog
 * whose button, key and show callbacks are small listener objects that call back into this
 * fragment's package-private methods. Confirm calls the target's onActivityResult, while cancel
 * and back only dismiss. A target fragment must be set before confirm is pressed.
 */
package com.dorvira.cheek.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sweetselfie.arfilter.R;

public class PhotoDeleteDialogFragment extends DialogFragment {

    public static final String TAG = PhotoDeleteDialogFragment.class.getSimpleName();

    /**
     * Bound strings and colors: the matching _ViewBinding class copies them from the resources of
     * the inflated view's context, and they stay null or zero until onCreateDialog binds them.
     */
    @BindString(R.string.dialog_delete_msg)
    public String deleteMessage;
    @BindString(R.string.negative)
    public String cancelStr;
    @BindString(R.string.delete)
    public String deleteStr;
    @BindColor(R.color.dialog_photo_delete_cancel)
    public int cancelColor;
    @BindColor(R.color.dialog_photo_delete_ok)
    public int deleteColor;

    /**
     * Returned by ButterKnife.bind in onCreateDialog and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Empty public constructor so the framework can recreate the fragment.
     */
    public PhotoDeleteDialogFragment() {
    }

    public static PhotoDeleteDialogFragment newInstance() {

        Bundle args = new Bundle();
        PhotoDeleteDialogFragment fragment = new PhotoDeleteDialogFragment();
        fragment.setArguments(args);
        // Not cancelable, so back and outside touches do not close the dialog by themselves; back
        // is handled through PhotoDeleteKeyListener instead.
        fragment.setCancelable(false);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // This view is never passed to the dialog; it only supplies a context for binding.
        View dialogView = inflater.inflate(R.layout.dialog_default_layout, null);

        // Must run before the builder below, which reads the bound message, labels and colors.
        unbinder = ButterKnife.bind(this, dialogView);

        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(deleteMessage)
                .setPositiveButton(deleteStr, PhotoDeleteConfirmListener.create(this))
                .setNegativeButton(cancelStr, PhotoDeleteCancelListener.create(this))
                .setOnKeyListener(PhotoDeleteKeyListener.create(this))
                .create();
        // need onShowListener to tint button text color.
        alertDialog.setOnShowListener(PhotoDeleteShowListener.create(this));

        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss, so showing after the host saved its
        // state does not throw; the commit still runs asynchronously.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    final void onDeleteConfirmed(DialogInterface dialog, int which) {
        // Passes 1 and 2 with null data to the target fragment's onActivityResult.
        getTargetFragment().onActivityResult(1, 2, null);
    }

    final void onDeleteCancelled(DialogInterface dialog, int which) {
        // Allows state loss so cancelling after the host saved its state does not throw.
        dismissAllowingStateLoss();
    }

    /**
     * The key listener calls this for the up event. Only back is consumed; other keys return
     * false and get default handling.
     */
    boolean handleBackKey(int keyCode) {
        boolean handled = false;

        switch (keyCode) {
            // Back only dismisses and sends nothing to the target, so it acts like the cancel
            // button.
            case KeyEvent.KEYCODE_BACK:
                dismissAllowingStateLoss();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Called from PhotoDeleteShowListener; the cast holds because onCreateDialog builds a support
     * AlertDialog, and cancel and delete get separate colors.
     */
    void tintButtons(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(deleteColor);
    }
}
