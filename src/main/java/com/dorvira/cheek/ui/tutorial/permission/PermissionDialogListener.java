/*
 * Click handler for the positive button of the permission-denied dialog. It sends the user to the
 * app's settings screen through PermissionFragment.openAppSettings, whatever dialog or button
 * index it receives.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import android.content.DialogInterface;

final class PermissionDialogListener implements DialogInterface.OnClickListener {

    private final PermissionFragment fragment;

    private PermissionDialogListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(PermissionFragment fragment) {
        return new PermissionDialogListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openAppSettings();
    }
}
