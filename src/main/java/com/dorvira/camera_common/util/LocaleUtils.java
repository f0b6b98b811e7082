/*
 * Tells whether the default locale's language is Korean, comparing language codes only, so any
 * Korean region variant matches.
 */
package com.dorvira.camera_common.util;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class LocaleUtils {
	private static final String TAG = LocaleUtils.class.getSimpleName();

	public static boolean isKorean() {
		return Locale.getDefault().getLanguage().equals(Locale.KOREAN.getLanguage());
	}
}
