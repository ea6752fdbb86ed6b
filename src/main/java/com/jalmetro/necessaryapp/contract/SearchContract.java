package com.jalmetro.necessaryapp.contract;

import com.jalmetro.necessaryapp.data.bean.AppInfo;

import java.util.List;

/**
 * Search callbacks and view interface.
 */
public class SearchContract {
    public interface SearchResultListener {
        /**
         * nextTK and hasMore come with each page of results.
         */
        void onResult(boolean success, List<AppInfo> items, String nextTK, boolean hasMore);
    }

    public interface SearchView {
        /**
         * isEmpty lets the view tell an empty result apart from a plain message.
         */
        public void showMessage(String msg, boolean isEmpty);

        public void showItems(List<AppInfo> items);

        public void showEmpty();
    }
}
