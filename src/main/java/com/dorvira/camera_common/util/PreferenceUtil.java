/*
 * Opens a private SharedPreferences table by name and writes a single typed value; putValue picks
 * the editor method from the Class token and apply commits in memory at once, writing to disk in
 * the background.
 */
package com.dorvira.camera_common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	private static final String TAG = PreferenceUtil.class.getSimpleName();

	public static SharedPreferences getSharedPreferences(Context context, String table){
		return context.getSharedPreferences(table, Context.MODE_PRIVATE);
	}

	public static <T> void putValue(SharedPreferences pref, String item, T value, Class<T> type){
		SharedPreferences.Editor prefEditor = pref.edit();


		// Any type other than these five writes nothing, but apply still runs on the empty edit.
		if( type == Boolean.class )
			prefEditor.putBoolean(item, (Boolean)value);
		else if( type == Integer.class )
			prefEditor.putInt(item, (Integer)value);
		else if( type == Float.class )
			prefEditor.putFloat(item, (Float)value);
		else if( type == Long.class )
			prefEditor.putLong(item, (Long)value);
		else if( type == String.class )
			prefEditor.putString(item, (String)value);

		prefEditor.apply();
	}
}
