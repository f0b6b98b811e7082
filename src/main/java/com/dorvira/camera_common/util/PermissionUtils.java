package com.dorvira.camera_common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Methods to check and request permissions.
 */
public class PermissionUtils {
	public static final String TAG = PermissionUtils.class.getSimpleName();

	/**
	 * List of permissions the app requires on a global scale.
	 */
	public static final String[] REQUIRED_PERMISSIONS = {
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	/**
	 * Loop through an array of Strings representing permissions and check each using
	 * {@link ContextCompat#checkSelfPermission(Context, String)}.
	 *
	 * @return {@code true} if all permissions are already granted, {@code false} if any permission is missing
	 */
	public static boolean hasPermissions(Context context, String[] permissions) {
		// Stops at the first missing permission. An empty array returns true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) !=
					PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}
}
