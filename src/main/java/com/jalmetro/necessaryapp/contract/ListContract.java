package com.jalmetro.necessaryapp.contract;

import com.jalmetro.necessaryapp.data.bean.AppInfo;

import java.util.List;

public class ListContract {

    /**
     * Loader of a paged list of apps.
     */
    public interface ListView {
        public void loadPage(boolean refresh);

        public void showItems(List<AppInfo> items);

        public void cancelLoads();
    }

    public interface ListLoadListener {
        /**
         * refresh tells the view whether the items are a first page, which replaces the list, or
         * the next page.
         */
        void onLoaded(boolean success, boolean refresh, List<AppInfo> items);
    }
}
