/*
 * Holds the filter list and a selectedIndex, where -1 means no row. Only setFilters and
 * setSelectedIndex change the selection. onBindViewHolder reads both to paint each row, and it
 * attaches a click listener built from the row's position. onItemClick forwards the filter to the
 * listener and leaves the selection untouched.
 */
package com.dorvira.cheek.ui.filter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvira.cheek.model.Filter;
import com.sweetselfie.arfilter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per filter: its thumb and its name. The selected row is highlighted; a tap reports the
 * row's filter to the ItemSelectListener, which decides whether the selection moves.
 */
public class FilterMenuAdapter extends RecyclerView.Adapter<FilterMenuAdapter.FilterHolder> {
    private static final int SELECTED_COLOR = 0xFFFF8800;

    private List<Filter> filters = new ArrayList<>();
    /**
     * -1 means nothing is highlighted; setFilters resets to it because an old index need not fit
     * the new list.
     */
    private int selectedIndex = -1;
    private ItemSelectListener itemSelectListener;

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public Filter getFilter(int position) {
        return filters.get(position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Rebinds only the old row, if there was one, and the new row, so their backgrounds swap
     * without rebinding every row. Moving from 2 to 5 rebinds rows 2 and 5.
     */
    public void setSelectedIndex(int selectedIndex) {
        int previous = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        if (previous != -1) notifyItemChanged(previous);
        notifyItemChanged(selectedIndex);
    }

    /**
     * There is no null check, so setItemSelectListener must have run before any row is tapped.
     */
    void onItemClick(int position, View view) {
        itemSelectListener.onItemSelected(filters.get(position));
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        Filter filter = filters.get(position);
        holder.name.setText(filter.getFullName());
        // Glide loads asynchronously, and a new into() on a recycled ImageView replaces that
        // view's earlier request.
        Glide.with(holder.thumb.getContext()).load(filter.getIconPath()).into(holder.thumb);
        // The background is set in both cases on every bind, because a recycled holder may still
        // carry an old highlight.
        holder.itemView.setBackgroundColor(position == selectedIndex ? SELECTED_COLOR : Color.TRANSPARENT);
        // A fresh listener on each bind, so the position it holds is the row's current one.
        holder.itemView.setOnClickListener(AdapterClickListener.create(this, position));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.filter_item_thumb);
            name = itemView.findViewById(R.id.filter_item_name);
        }
    }

    public interface NavigationListener {
        void onDirectionChanged(FilterMenuNavigation.NavigationDirection direction);
    }

    public interface ItemSelectListener {
        void onItemSelected(Filter filter);
    }
}
