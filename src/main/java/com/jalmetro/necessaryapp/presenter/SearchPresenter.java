/*
 * Runs paged keyword searches on a worker thread and hands each page to the listener on the main
 * thread. loadedCount is the offset of the next page and totalNum is the total reported at the
 * start of a new search. The running flag from ViewLoader blocks overlapping searches until
 * showItems clears it.
 */
package com.jalmetro.necessaryapp.presenter;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.jalmetro.necessaryapp.contract.SearchContract;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.SearchResultBean;
import com.jalmetro.necessaryapp.data.network.SearchHelper;
import com.jalmetro.necessaryapp.loader.ViewLoader;
import com.jalmetro.necessaryapp.utils.AppListUtils;
import com.jalmetro.necessaryapp.utils.RxThreadPool;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchPresenter extends ViewLoader<SearchContract.SearchResultListener> implements SearchContract.SearchView {

    /**
     * Sent as the start offset. Reset by a new search and advanced by the raw page size.
     */
    private int loadedCount = 0;

    /**
     * Taken only from the first page of a new search and passed with every later page.
     */
    private String totalNum;

    private boolean isNewSearch;

    public SearchPresenter(Context context, WeakReference<SearchContract.SearchResultListener> activityRef) {
        super(activityRef, context);
    }

    @Override
    public void search(final String keyword, final boolean isNewSearch) {
        // While a search is in flight, the new request is dropped after a toast.
        if (running) {
            Toast toast = Toast.makeText(context, "亲，正在搜索中！",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (isNewSearch)
                loadedCount = 0;
            this.isNewSearch = isNewSearch;
            running = true;
            Subscription subscription = Observable.create(new Observable.OnSubscribe<List<AppInfo>>() {
                @Override
                public void call(Subscriber<? super List<AppInfo>> subscriber) {
                    // For example, after two pages of 20 apps the offset sent is "40".
                    SearchResultBean searchResultBean = SearchHelper.searchSyn(keyword, "" + loadedCount);
                    if (searchResultBean == null || searchResultBean.getResult() == null || searchResultBean.getResult().getApps() == null) {
                        // A failed or malformed response emits null, which showItems reports as a
                        // failure.
                        subscriber.onNext(null);
                        return;
                    }
                    //succeed
                    if (isNewSearch) {
                        totalNum = searchResultBean.getResult().getDisp_num();
                    }
                    // Counted before filterNewApps, so the offset follows server paging even when
                    // filtering drops entries.
                    loadedCount += searchResultBean.getResult().getApps().size();
                    List<AppInfo> appInfos = AppListUtils.fromSearchResults(searchResultBean.getResult().getApps());
                    AppListUtils.refreshStatuses(appInfos);
                    appInfos = AppListUtils.filterNewApps(context, appInfos);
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

    @Override
    public void showItems(List<AppInfo> items) {
        running = false;
        SearchContract.SearchResultListener activity = activityRef.get();
        if (activity == null)
            return;
        if (items == null || items.size() == 0) {
            // A null or empty page reports false; totalNum and the new-search flag are passed in
            // both cases.
            activity.onResult(false, items, totalNum, isNewSearch);
        } else {
            activity.onResult(true, items, totalNum, isNewSearch);
        }
    }
}
