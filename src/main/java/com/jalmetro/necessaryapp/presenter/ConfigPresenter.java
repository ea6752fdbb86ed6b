/*
 * Gets the unified config from the network on a worker thread and stores it as JSON. It also sets
 * the global download threshold from its params, then delivers the first app and a search keyword
 * to the listener on the main thread. restoreConfig replays the same result from the stored JSON,
 * so it only has data after a successful loadConfig. The running flag and runner come from
 * ViewLoader and are shared with its callbacks.
 */
package com.jalmetro.necessaryapp.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.jalmetro.necessaryapp.contract.ItemContract;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.UnifyConfig;
import com.jalmetro.necessaryapp.data.network.ConfigHelper;
import com.jalmetro.necessaryapp.data.prefs.ConfigStore;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.download.RequestConfig;
import com.jalmetro.necessaryapp.loader.ViewLoader;
import com.jalmetro.necessaryapp.utils.AppListUtils;
import com.jalmetro.necessaryapp.utils.AppPackageUtils;
import com.jalmetro.necessaryapp.utils.RxThreadPool;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConfigPresenter extends ViewLoader<ItemContract.ResultListener> implements ItemContract.ItemView {

    public ConfigPresenter(Context context, WeakReference<ItemContract.ResultListener> activityRef) {
        super(activityRef, context);
    }

    @Override
    public void loadConfig() {
        // Work runs on the RxThreadPool executor; the result is observed on the main thread.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ItemContract.ItemView.ItemData>() {
            @Override
            public void call(Subscriber<? super ItemContract.ItemView.ItemData> subscriber) {
                UnifyConfig config = ConfigHelper.getConfig();
                // On a null config or empty param or app list, running is cleared and nothing is
                // emitted, so the listener hears nothing.
                if (config == null){
                    running = false;
                    return;
                }
                List<UnifyConfig.ParamListBean> paramList = config.getParamList();
                List<AppInfo> appList = config.getAppList();
                if (paramList == null || paramList.size() == 0 || appList == null || appList.size() == 0){
                    running = false;
                    return;
                }
                // Saving must happen before any later restoreConfig, because that method reads only
                // this stored copy.
                saveConfig(config);
                saveDownloadThreshold(paramList);
                String keyword = findSearchKeyword(paramList);
                // Statuses are refreshed on the whole list before its first entry is picked.
                AppListUtils.refreshStatuses(appList);
                AppInfo app = findFirstApp(appList);
                subscriber.onNext(new ItemContract.ItemView.ItemData(app, keyword));
            }
        }).subscribeOn(Schedulers.from(RxThreadPool.getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ItemContract.ItemView.ItemData>() {
            @Override
            public void call(ItemContract.ItemView.ItemData data) {
                showItem(data);
            }
        });
        // The subscription is handed to runner, which ViewLoader owns.
        runner.add(subscription);
    }

    private AppInfo findFirstApp(List<AppInfo> appList) {
        // Null for a null or empty list, otherwise the first entry.
        return appList == null || appList.size() == 0 ? null : appList.get(0);
    }

    private void saveConfig(UnifyConfig config) {
        ConfigStore configStore = new ConfigStore(context);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(config);
        // The "config" key must match the one restoreConfig reads.
        configStore.saveConfig("config", jsonStr);
    }

    private void saveDownloadThreshold(List<UnifyConfig.ParamListBean> paramList) {
        // Writes a static field, so the new threshold is seen by every reader of RequestConfig.
        RequestConfig.downloadThresholdMb = parseDownloadThreshold(paramList);
    }

    private int parseDownloadThreshold(List<UnifyConfig.ParamListBean> paramList) {
        for (UnifyConfig.ParamListBean param : paramList){
            // Only the first "download_threshold" entry counts. Without such an entry, or when its
            // value is not an int, the current threshold is kept.
            if (param.getCode().equals(AppConstants.DOWNLOAD_THRESHOLD_KEY)){
                try {
                    // For example "50" gives 50, while "50MB" throws, breaks out of the loop and
                    // falls through to the current value.
                    return Integer.valueOf(param.getValue());
                } catch (NumberFormatException e) {
                    break;
                }
            }
        }
        return RequestConfig.downloadThresholdMb;
    }

    private String findSearchKeyword(List<UnifyConfig.ParamListBean> paramList) {
        // The keyword is the first entry left after excludeStrings filters the server words
        // against the installed user app names. It is null when nothing is left or when no keyword
        // param exists.
        List<String> localAppNames = AppPackageUtils.getUserAppNames(context);
        List<String> serverRecommendWords = parseSearchKeywords(paramList);
        if (serverRecommendWords != null){
            List<String> result = AppListUtils.excludeStrings(serverRecommendWords, localAppNames);
            return result.size() == 0 ? null : result.get(0);
        }
        return null;
    }

    @Nullable
    private List<String> parseSearchKeywords(List<UnifyConfig.ParamListBean> paramList) {
        for (UnifyConfig.ParamListBean param : paramList){
            if (param.getCode().equals(AppConstants.KEYWORDS_KEY)){
                // Split only on commas with no trimming, so "a, b" gives "a" and " b".
                return AppListUtils.arrayToList(param.getValue().split(","));
            }
        }
        return null;
    }

    @Override
    public void showItem(ItemContract.ItemView.ItemData item) {
        // Cleared before the null checks, so a skipped callback still ends the load.
        running = false;
        ItemContract.ResultListener activity = activityRef.get();
        // The callback is skipped when the activity is gone or when there is neither a keyword nor
        // an app.
        if (activity == null || (item.keyword == null && item.appInfo == null))
            return;
        activity.onResult(true, item.appInfo, item.keyword);
    }

    @Override
    public void restoreConfig() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ItemContract.ItemView.ItemData>() {
            @Override
            public void call(Subscriber<? super ItemContract.ItemView.ItemData> subscriber) {
                ConfigStore configStore = new ConfigStore(context);
                String jsonStr = configStore.getConfig("config", "");
                // Nothing has been stored yet, so nothing is emitted.
                if (jsonStr.equals(""))
                    return;
                Gson gson = new Gson();
                UnifyConfig config = gson.fromJson(jsonStr, UnifyConfig.class);
                // Also restores the mobile-data threshold from the stored params.
                RequestConfig.downloadThresholdMb = parseDownloadThreshold(config.getParamList());
                // Unlike loadConfig, there are no empty-list checks and no status refresh. The
                // keyword lookup reads installed apps on this worker thread.
                subscriber.onNext(new ItemContract.ItemView.ItemData(
                        findFirstApp(config.getAppList()),
                        findSearchKeyword(config.getParamList())));
            }
        }).subscribeOn(Schedulers.from(RxThreadPool.getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ItemContract.ItemView.ItemData>() {
            @Override
            public void call(ItemContract.ItemView.ItemData data) {
                // Goes around showItem, so running is left as it is and the listener is called
                // even when the app and keyword are both null.
                ItemContract.ResultListener activity = activityRef.get();
                if (activity != null)
                    activity.onResult(true, data.appInfo, data.keyword);
            }
        });
        runner.add(subscription);
    }
}
