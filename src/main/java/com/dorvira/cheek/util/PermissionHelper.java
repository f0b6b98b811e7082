/*
 * Wraps runtime permission checks and requests. The two request builders return a configured
 * TedPermission whose grant and deny callbacks are forwarded to the given view or activity;
 * nothing here starts the request. hasPermissions and getDeniedPermissions query current grants,
 * and buildPermissionNames and buildRationaleMessage turn a denied list into a bold,
 * comma-separated label placed ahead of a rationale text.
 */
package com.dorvira.cheek.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;

import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.base.BaseView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.sweetselfie.arfilter.R;

import java.util.ArrayList;

public class PermissionHelper {

    public static TedPermission requestPermissions(final BaseView view, String[] permissions) {
        // Built on the view's context. The listener holds the view, so the results reach it after
        // the user responds.
        return new TedPermission(view.getContext())
                .setPermissions(permissions).setPermissionListener(
                new PermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        view.onPermissionGranted();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        view.onPermissionDenied(deniedPermissions);
                    }
                });
    }

    public static TedPermission requestActivityPermissions(final BaseActivity activity,
                                                 String[] permissions) {
        // Uses the application context rather than the activity itself, while the results still go
        // back to the given activity.
        return new TedPermission(activity.getApplicationContext()).setPermissions(permissions).setPermissionListener(
                new PermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        activity.onPermissionGranted();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        activity.onPermissionDenied(deniedPermissions);
                    }
                });
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first ungranted permission, and an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static ArrayList<String> getDeniedPermissions(Context context, String[] permissions) {
        ArrayList<String> ungrantedPermission = new ArrayList<String>();
        // Keeps the input order; the list is empty when everything is granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                ungrantedPermission.add(permission);
            }
        }

        return ungrantedPermission;
    }

    public static StringBuilder buildPermissionNames(ArrayList<String> deniedPermissions) {
        StringBuilder permissionNames = new StringBuilder("");
        for (String permission : deniedPermissions) {
            // Only camera and write-storage get a label. Read-storage is skipped, and any other
            // permission adds no name but still gets a separator.
            switch (permission) {
                case Manifest.permission.CAMERA:
                    permissionNames.append(App.getStringRes(R.string.camera));
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    permissionNames.append(App.getStringRes(R.string.save));
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    break;
                default:
            }

            // Read-storage adds neither a name nor a separator, so a list holding only
            // read-storage yields an empty result.
            if (!permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionNames.append(", ");
            }
        }

        // nothing to trim when no separator was appended
        if (permissionNames.length() < 2) {
            return permissionNames;
        }
        // Removes the two-character separator left after the last name.
        return permissionNames.delete(permissionNames.length() - 2, permissionNames.length());
    }

    public static Spanned buildRationaleMessage(ArrayList<String> deniedPermissions,
                                                String rationaleMessage) {
        StringBuilder permissionNames = buildPermissionNames(deniedPermissions);
        // Returns null instead of a message when no denied permission has a label.
        if (permissionNames.length() == 0) {
            return null;
        }
        // The names are bolded in HTML and followed by a space and the caller's rationale text.
        return TextUtils.fromHtml("<b>" + permissionNames + "</b> " + rationaleMessage);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowRationale(Fragment fragment, String[] permissions) {
        if (permissions == null) {
            return false;
        }

        // Returns true as soon as any permission is one the fragment reports needs no rationale.
        // It returns false only when every one does, or when the array is null or empty.
        for (String permission : permissions) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }

        return false;
    }

}
