/*
 * Loads the top-app list in pages of PAGE_SIZE on a worker thread and reports each page to the
 * listener on the main thread. loadedCount and totalCount track progress so that paging stops once
 * everything is fetched. A refresh resets the offset and re-reads the total. The running flag from
 * ViewLoader rejects overlapping loads.
 */
package com.jalmetro.necessaryapp.presenter;

import android.content.Context;

import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.TopAppInfoBean;
import com.jalmetro.necessaryapp.data.network.TopListHelper;
import com.jalmetro.necessaryapp.loader.ViewLoader;
import com.jalmetro.necessaryapp.contract.ListContract;
import com.jalmetro.necessaryapp.utils.AppListUtils;
import com.jalmetro.necessaryapp.utils.NetUtils;
import com.jalmetro.necessaryapp.utils.RxThreadPool;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public class TopAppsPresenter extends ViewLoader<ListContract.ListLoadListener> implements ListContract.ListView {

    /**
     * Sent to the server as a string page size.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Server-reported total, updated only on a refresh.
     */
    private int totalCount = 0;

    private int loadedCount = 0;

    private boolean isRefresh = true;

    public TopAppsPresenter(Context context, WeakReference<ListContract.ListLoadListener> activityRef) {
        super(context, activityRef);
    }

    @Override
    public void showItems(List<AppInfo> items) {
        running = false;
        ListContract.ListLoadListener activity = activityRef.get();
        if (activity == null)
            return;
        if (items == null || items.size() == 0) {
            // A null or empty page, including the end-of-list case, reports false.
            activity.onLoaded(false, isRefresh, items);
        } else {
            activity.onLoaded(true, isRefresh, items);
        }
    }

    @Override
    public void loadPage(final boolean isRefresh) {
        if (running) {
            NetUtils.showToast(context, "亲，正在获取中！");
        } else {
            if (isRefresh)
                loadedCount = 0;
            this.isRefresh = isRefresh;
            running = true;
            Subscription subscription = Observable.create(new Observable.OnSubscribe<List<AppInfo>>() {
                @Override
                public void call(Subscriber<? super List<AppInfo>> subscriber) {
                    // Before any page loads, loadedCount is 0, so the fetch always runs. With
                    // totalCount 45, three pages of 20 give 60, so the next call emits null
                    // without a request.
                    if (loadedCount != 0 && loadedCount >= totalCount){
                        subscriber.onNext(null);
                        running = false;
                        return;
                    }
                    TopAppInfoBean appListBean = TopListHelper.getTopListSyn(loadedCount, String.valueOf(PAGE_SIZE));
                    if (appListBean == null || appListBean.getResult() == null || appListBean.getResult().getApps() == null){
                        subscriber.onNext(null);
                        return;
                    }
                    //succeed
                    if (isRefresh) {
                        // The total is not re-read on later pages, so it stays as set by the last
                        // refresh.
                        totalCount = appListBean.getResult().getDisp_num();
                    }
                    loadedCount += appListBean.getResult().getApps().size();
                    List<AppInfo> appInfos = AppListUtils.fromTopApps(appListBean.getResult().getApps());
                    AppListUtils.refreshStatuses(appInfos);
                    appInfos = AppListUtils.filterNewApps(context, appInfos);
                    // When cacheRecommendList reports true, running is cleared and nothing is
                    // emitted, so no onLoaded fires for this page even though loadedCount has
                    // already advanced.
                    boolean cached = NetUtils.cacheRecommendList(context, appInfos);
                    if (cached){
                        running = false;
                        return;
                    }
                    subscriber.onNext(appInfos);
                }
            }).subscribeOn(Schedulers.from(RxThreadPool.getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<AppInfo>>() {
                @Override
                public void call(List<AppInfo> appInfos) {
                    showItems(appInfos);
                }
            });
            runner.add(subscription);
        }
    }
}
