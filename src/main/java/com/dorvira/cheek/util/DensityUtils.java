/*
 * Converts dp to pixels using the display's horizontal physical dpi over the 160-dpi baseline,
 * rounded. For example, xdpi 320 and 10 dp give 20 px.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static final String TAG = DensityUtils.class.getSimpleName();

    public static int dpToPx(Context context, int value) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return Math.round(metric.xdpi / 160f * value);
    }

}
