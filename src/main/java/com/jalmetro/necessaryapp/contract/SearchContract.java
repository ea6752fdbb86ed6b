package com.jalmetro.necessaryapp.contract;

import com.jalmetro.necessaryapp.data.bean.AppInfo;

import java.util.List;

/**
 * Search callbacks and view interface.
 */
public class SearchContract {
    public interface SearchResultListener {
        /**
         * totalNum, the number of matches, and isNewSearch come with each page of results.
         */
        void onResult(boolean success, List<AppInfo> items, String totalNum, boolean isNewSearch);
    }

    public interface SearchView {
        /**
         * isNewSearch asks for the first page of keyword; otherwise the next page is loaded.
         */
        public void search(String keyword, boolean isNewSearch);

        public void showItems(List<AppInfo> items);

        public void cancelLoads();
    }
}
