package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Stand-in for the TedPermission library's listener, which no registry serves: the result of
 * {@link TedPermission#check()}.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
