package com.jalmetro.necessaryapp.contract;

import com.jalmetro.necessaryapp.data.bean.AppInfo;

/**
 * Callbacks and view interface for showing a single app.
 */
public class ItemContract {

    public interface ResultListener {
        /**
         * success tells whether data can be used. keyword, the default search keyword, goes with the
         * result either way.
         */
        void onResult(boolean success, AppInfo data, String keyword);
    }

    public interface ItemView {
        public void loadConfig();

        public void restoreConfig();

        public void cancelLoads();

        public void showItem(ItemData item);

        class ItemData{
            /**
             * Either field may stay null, since the constructor copies what it is given.
             */
            public AppInfo appInfo = null;
            public String keyword = null;

            public ItemData(AppInfo data, String keyword) {
                this.appInfo = data;
                this.keyword = keyword;
            }
        }
    }

}
