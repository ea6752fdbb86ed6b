/*
 * A RecyclerView adapter that shows AppInfo items as ItemGrid cells. It keeps the list it is given
 * and tells the view about appended ranges or full replacements.
 */
package com.jalmetro.necessaryapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.widget.ItemGrid;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter {

    private List<AppInfo> items;

    public GridAdapter() {
    }

    public GridViewHolder createHolder(ViewGroup parent, int viewType) {
        // The root of the item_grid layout must be an ItemGrid, or this cast fails.
        ItemGrid row = (ItemGrid) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        return new GridViewHolder(row);
    }

    public void bindHolder(GridViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void addItems(List<AppInfo> items) {
        // Null or empty input is ignored here and in setItems, so neither method can clear the
        // list.
        if (items == null || items.size() == 0) {
            return;
        }
        int pos = 0;
        // The first list is kept by reference, not copied, so later addAll calls also grow the
        // caller's list. For example, with 10 items held, adding 5 reports inserts at positions 10
        // to 14.
        if (this.items == null) {
            this.items = items;
        } else {
            pos = this.items.size();
            this.items.addAll(items);
        }
        notifyItemRangeInserted(pos, items.size());
    }

    public void setItems(List<AppInfo> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before any items are set, the list is null and the count is zero.
        return items == null ? 0 : items.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        private ItemGrid grid;

        GridViewHolder(ItemGrid itemView) {
            super(itemView);
            this.grid = itemView;
        }

        public void bind(AppInfo appInfo) {
            // A null entry skips binding, so a recycled cell keeps whatever it showed before.
            if (appInfo != null) {
                grid.bind(appInfo);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
