package com.jalmetro.necessaryapp.contract;

import com.jalmetro.necessaryapp.data.bean.AppInfo;

import java.util.List;

public class ListContract {

    /**
     * View side of a paged list of apps.
     */
    public interface ListView {
        public void setRefreshing(boolean show);

        public void showItems(List<AppInfo> items);

        public void showEmpty();
    }

    public interface ListLoadListener {
        /**
         * hasMore tells the view whether another page may be loaded.
         */
        void onLoaded(boolean success, boolean hasMore, List<AppInfo> items);
    }
}
