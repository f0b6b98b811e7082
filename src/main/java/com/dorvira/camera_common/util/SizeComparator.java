package com.dorvira.camera_common.util;

import android.util.Size;

import java.util.Comparator;

/**
 * Comparison routines on {@link android.util.Size} objects.
 */
public class SizeComparator implements Comparator<Size> {
	public static final String TAG = SizeComparator.class.getSimpleName();

	@Override
	public int compare(Size first, Size second) {
		return compareByArea(first, second);
	}

	/**
	 * Compares the two sizes by area.
	 * @return -1 if a < b, 0 if a == b, 1 if a > b
	 */
	public int compareByArea(Size a, Size b) {
		// Widening to long before multiplying avoids int overflow; for example, 50000 by 50000
		// exceeds the int range.
		return Long.signum((long)a.getWidth() * a.getHeight() - (long)b.getWidth() * b.getHeight());
	}
}
