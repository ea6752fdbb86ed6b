package com.jalmetro.necessaryapp.contract;

import com.jalmetro.necessaryapp.data.bean.AppInfo;

/**
 * Callbacks and view interface for showing a single app.
 */
public class ItemContract {

    public interface ResultListener {
        /**
         * success tells whether data can be used. message goes with the result either way.
         */
        void onResult(boolean success, AppInfo data, String message);
    }

    public interface ItemView {
        public void showLoading();

        public void hideLoading();

        public void showEmpty();

        public void showItem(ItemData item);

        class ItemData{
            /**
             * Either field may stay null, since the constructor copies what it is given.
             */
            public AppInfo appInfo = null;
            public String message = null;

            public ItemData(AppInfo data, String msg) {
                this.appInfo = data;
                this.message = msg;
            }
        }
    }

}
