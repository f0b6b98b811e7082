/*
 * Backs a ListView of permission groups, where each row is an icon, a title and a description held
 * in three parallel lists. Rows arrive through addItems, the PermissionGroupSource.Listener
 * callback, which appends to all three lists. getView then inflates or reuses a row and passes the
 * entry at one index from each list to a PermissionGroupViewHolder. Count, emptiness and enabled
 * state all come from the titles list, so the three lists must grow by the same number of entries.
 */
package com.dorvira.cheek.ui.tutorial.permission.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.sweetselfie.arfilter.R;

import java.util.ArrayList;

public class PermissionGroupAdapter implements ListAdapter, PermissionGroupSource.Listener
{
	private Context context;
	private ArrayList<Drawable> drawables;
	private ArrayList<String> titles;
	private ArrayList<String> descriptions;


	public PermissionGroupAdapter(Context context)
	{
		this.context = context;
		this.drawables = new ArrayList<>();
		this.titles = new ArrayList<>();
		this.descriptions = new ArrayList<>();
	}


	@Override
	public boolean areAllItemsEnabled()
	{
		return !titles.isEmpty();
	}

	@Override
	public boolean isEnabled(int position)
	{
		// A position is enabled only while it is below the title count; with 3 titles, positions 0
		// to 2 are enabled and 3 is not.
		return titles.size() > position;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{

	}

	@Override
	public int getCount()
	{
		return titles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return titles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids come from the title's hash, so two rows with equal titles share an id.
		return titles.get(position).hashCode();
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row;
		PermissionGroupViewHolder holder;

		// A recycled row already carries its holder as its tag, so only a fresh row is inflated
		// and given a new holder.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.tutorial_permission_item_group, parent, false);

			holder = new PermissionGroupViewHolder(row);
			row.setTag(holder);
		}
		else
		{
			row = convertView;
			holder = (PermissionGroupViewHolder) row.getTag();
		}

		// If drawables or descriptions hold fewer entries than titles, this throws
		// IndexOutOfBoundsException for the extra positions.
		holder.bind(drawables.get(position), titles.get(position), descriptions.get(position));

		return row;
	}

	@Override
	public int getItemViewType(int position)
	{
		return 1;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean isEmpty()
	{
		return titles.isEmpty();
	}


	@Override
	public void addItems(ArrayList<Drawable> drawables, ArrayList<String> titles, ArrayList<String> descriptions)
	{
		// Appends rather than replaces, so passing the same data twice shows every row twice.
		this.drawables.addAll(drawables);
		this.titles.addAll(titles);
		this.descriptions.addAll(descriptions);
	}
}
