/*
 * Holds the icon and two text views of one permission-group row, looked up once per inflated row,
 * and writes a drawable, a title and a description into them each time the row is shown.
 */
package com.dorvira.cheek.ui.tutorial.permission.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sweetselfie.arfilter.R;

public class PermissionGroupViewHolder
{
	@BindView(R.id.item_tutorial_permission_group_icon)
	public ImageView icon;
	@BindView(R.id.item_tutorial_permission_group_title)
	public TextView title;

	@BindView(R.id.item_tutorial_permission_group_desc)
	public TextView desc;


	public PermissionGroupViewHolder(final View root)
	{
		// ButterKnife fills the three annotated fields from root here and fails if any of the
		// three ids is missing.
		ButterKnife.bind(this, root);
	}


	public void bind(Drawable icon, String title, String desc)
	{
		setIcon(icon);
		setTitle(title);
		setDesc(desc);
	}


	public void setIcon(Drawable icon)
	{
		this.icon.setImageDrawable(icon);
	}

	public void setTitle(String title)
	{
		this.title.setText(title);
	}

	public void setDesc(String desc)
	{
		this.desc.setText(desc);
	}
}
