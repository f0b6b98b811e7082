/*
 * Reads the default display's full physical size and reduces it to a whole-number aspect ratio.
 * The Activity overloads only fetch the activity's WindowManager and delegate.
 */
package com.dorvira.camera_common.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
	private static final String TAG = DisplayUtils.class.getSimpleName();

	public static Point getDisplaySize(Activity activity) {
		return getDisplaySize(activity.getWindowManager());
	}

	public static Point getDisplaySize(WindowManager wm) {
		Display display = wm.getDefaultDisplay();
		Point realSize = new Point();
		// getRealSize counts the whole screen, including space used by system bars, unlike
		// getSize.
		display.getRealSize(realSize);
		return realSize;
	}

	public static Point getAspectRatio(Activity activity) {
		return getAspectRatio(activity.getWindowManager());
	}

	public static Point getAspectRatio(WindowManager wm) {
		Point screenSize = getDisplaySize(wm);
		// Dividing both sides by their GCD reduces the size, e.g. 1080x1920 gives gcd 120 and
		// ratio 9x16.
		int gcd = MathUtils.gcd(screenSize.x, screenSize.y);
		return new Point(screenSize.x / gcd, screenSize.y / gcd);
	}
}
