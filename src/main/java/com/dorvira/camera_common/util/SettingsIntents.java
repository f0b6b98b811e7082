/*
 * Builds intents that open system settings screens, this app's details page or location sources,
 * and checks whether runtime permission requests apply.
 */
package com.dorvira.camera_common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class SettingsIntents {
	private static final String TAG = SettingsIntents.class.getSimpleName();

	public static boolean isRuntimePermissionSupported() {
		// Runtime permission requests exist from API 23 (M) onward; on earlier versions
		// permissions are granted at install.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static Intent createAppSettingsIntent(Context context) {
		// The "package:" URI built from this context's package name selects which app's details
		// page opens.
		return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
				.setData(Uri.parse("package:" + context.getPackageName()));
	}

	public static Intent createLocationSettingsIntent(Context context) {
		return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
				.addCategory(Intent.CATEGORY_DEFAULT);
	}

}
