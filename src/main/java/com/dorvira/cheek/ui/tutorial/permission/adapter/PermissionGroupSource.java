/*
 * Declares the callback through which a supplier of permission groups hands icons, titles and
 * descriptions to a consumer such as PermissionGroupAdapter.
 */
package com.dorvira.cheek.ui.tutorial.permission.adapter;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public interface PermissionGroupSource
{
	public interface Listener
	{
		public void addItems(ArrayList<Drawable> drawables, ArrayList<String> titles, ArrayList<String> descriptions);
	}
}
