/*
 * Declares the operations of the update view and the callback that delivers updatable apps
 * together with their old-version records, the same OldVerBean type that ListAdapter searches by
 * package name.
 */
package com.jalmetro.necessaryapp.contract;

import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.OldVerBean;

import java.util.ArrayList;
import java.util.List;

public class UpdateContract {

    public interface UpdateView {
        public void loadUpdates();

        public void showItems(List<AppInfo> items);

        public void updateAll(List<AppInfo> items);

        public void cancelLoads();

    }

    public interface UpdateResultListener {
        void onResult(boolean success, List<AppInfo> items, ArrayList<OldVerBean> oldVersions);
    }

}
