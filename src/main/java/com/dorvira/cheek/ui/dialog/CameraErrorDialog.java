package com.dorvira.cheek.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorvira.cheek.App;
import com.sweetselfie.arfilter.R;

/**
 * Builds a plain AlertDialog rather than a DialogFragment, so no fragment manager keeps or
 * restores it.
 */
public class CameraErrorDialog {

    private static final String TAG = CameraErrorDialog.class.getSimpleName();

    /**
     * This function creates a dialog that shows a camera error message.
     *
     * @param context  If the context is null, then the function will use the global application context.
     * @param listener Optional listener for the dialog.
     * @return An error alert dialog.
     */
    public static Dialog createCameraErrorDialog(Context context, DialogInterface.OnClickListener listener) {

        Context dialogContext = (context == null) ? App.getAppContext() : context;

        AlertDialog dialog = new AlertDialog.Builder(dialogContext)
                .setMessage(R.string.error_camera_open)
                .setPositiveButton(R.string.positive, listener)
                .create();
        // Not cancelable, so back and outside touches do nothing and the positive button is the
        // only way out. The dialog still closes on that button when the listener is null.
        dialog.setCancelable(false);

        return dialog;
    }
}
