/*
 * Connects a PermissionGroupViewHolder to the views of one row. The constructor looks up the icon,
 * title and description ids in the source view and assigns them to the holder's fields, and unbind
 * clears those fields again. unbind can succeed only once per binding.
 */
package com.dorvira.cheek.ui.tutorial.permission.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sweetselfie.arfilter.R;

public class PermissionGroupViewHolder_ViewBinding implements Unbinder
{
	private PermissionGroupViewHolder target;

	public PermissionGroupViewHolder_ViewBinding(PermissionGroupViewHolder target, View source)
	{
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view has another type, and the
		// quoted text names the field in that error.
		target.icon = Utils.findRequiredViewAsType(source, R.id.item_tutorial_permission_group_icon, "field 'icon'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.item_tutorial_permission_group_title, "field 'title'", TextView.class);
		target.desc = Utils.findRequiredViewAsType(source, R.id.item_tutorial_permission_group_desc, "field 'desc'", TextView.class);
	}

	@Override
	public void unbind()
	{
		PermissionGroupViewHolder target = this.target;
		// A second call finds target already null and throws.
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.icon = null;
		target.title = null;
		target.desc = null;
	}
}
