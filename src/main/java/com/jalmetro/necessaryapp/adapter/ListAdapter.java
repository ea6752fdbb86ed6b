/*
 * A RecyclerView adapter that shows AppInfo items as ItemRow rows. Each row gets the adapter's
 * fixed item type and the old version name found for its package in the old-version list. Lists
 * can be set, appended or cleared, and each change sends the matching notification.
 */
package com.jalmetro.necessaryapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.OldVerBean;
import com.jalmetro.necessaryapp.widget.ItemRow;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter {

    private List<AppInfo> items;
    /**
     * Fixed at construction and passed unchanged to every row bind.
     */
    private int itemType; //标志更新页面

    private ArrayList<OldVerBean> oldVersions;//升级页面传入的旧版本数据

    public ListAdapter(int itemType) {
        this.itemType = itemType;
    }

    public ListViewHolder createHolder(ViewGroup parent, int viewType) {

        // The root of the item_row layout must be an ItemRow, or this cast fails.
        ItemRow row = (ItemRow) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
        return new ListViewHolder(row);
    }

    /**
     * Only clear can empty the adapter, because setItems and addItems ignore empty input. The
     * old-version list is left as it was.
     */
    public void clear() {
        this.items = null;
        notifyDataSetChanged();
    }

    public void bindHolder(ListViewHolder holder, int position) {
        holder.bind(items.get(position), itemType, oldVersions);
    }

    public void setItems(List<AppInfo> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Items and old versions are replaced together. If items is null or empty, neither is changed,
     * so the earlier versions stay in place.
     */
    public void setItemsWithVersions(List<AppInfo> items, ArrayList<OldVerBean> oldVersions) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        this.oldVersions = oldVersions;
        notifyDataSetChanged();
    }

    public List<AppInfo> getItems() {
        return items;
    }

    public void addItems(List<AppInfo> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        int pos = 0;
        // The first list is kept by reference, so appending also grows the caller's list. For
        // example, with 8 items held, adding 4 reports inserts at positions 8 to 11.
        if (this.items == null) {
            this.items = items;
        } else {
            pos = this.items.size();
            this.items.addAll(items);
        }
        notifyItemRangeInserted(pos, items.size());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ListViewHolder extends RecyclerView.ViewHolder {
        private ItemRow row;

        ListViewHolder(ItemRow itemView) {
            super(itemView);
            this.row = itemView;
        }

        /**
         * A linear search by package name where the first match wins. A null list or no match
         * gives an empty string. Every entry must return a non-null package, since equals is
         * called on it.
         */
        private String findVersionName(String packageName, ArrayList<OldVerBean> oldVersions) {
            if (oldVersions!= null) {
                for (int i = 0; i < oldVersions.size(); i++) {
                    if (oldVersions.get(i).getPackageX().equals(packageName)) {
                        return oldVersions.get(i).getVersionName();
                    }
                }
            }else {
                return "";
            }
            return "";
        }

        public void bind(AppInfo appInfo, int itemType, ArrayList<OldVerBean> oldVersions) {
            if (appInfo != null) {
                // The row always receives a version string, which is empty when no old version
                // matches, whatever the item type.
                row.bind(appInfo, itemType, findVersionName(appInfo.getPackageName(),oldVersions));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
