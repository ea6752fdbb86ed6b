/*
 * Finds updates for installed user apps on a worker thread. It builds one request per app, queries
 * the server in batches of 20, and converts the replies into AppInfo entries for the listener on
 * the main thread. oldVersions is gathered in the same pass and is passed to the listener with
 * every result. updateAll turns the chosen apps into download tasks and enqueues them from the
 * main thread, each one gated by NetUtils.runIfWifiOrConfirm.
 */
package com.jalmetro.necessaryapp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.jalmetro.necessaryapp.contract.UpdateContract;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.AppUpdateRequestBean;
import com.jalmetro.necessaryapp.data.bean.AppUpdateResultBean;
import com.jalmetro.necessaryapp.data.bean.OldVerBean;
import com.jalmetro.necessaryapp.data.network.UpdateHelper;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.loader.ViewLoader;
import com.jalmetro.necessaryapp.utils.AppListUtils;
import com.jalmetro.necessaryapp.utils.AppPackageUtils;
import com.jalmetro.necessaryapp.utils.NetUtils;
import com.jalmetro.necessaryapp.utils.RxThreadPool;
import com.jalmetro.download.api.TaskRequest;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UpdatePresenter extends ViewLoader<UpdateContract.UpdateResultListener> implements UpdateContract.UpdateView {

    /**
     * Written on the worker thread in loadUpdates and read in showItems on the main thread.
     */
    private ArrayList<OldVerBean> oldVersions;

    public UpdatePresenter(Context context, WeakReference<UpdateContract.UpdateResultListener> activityRef) {
        super(context, activityRef);
    }

    @Override
    public void loadUpdates() {
        // A load already in flight makes this call show a toast and do nothing else.
        if (running){
            Toast toast = Toast.makeText(context, "亲，正在为您获取更新中！",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }else {
            running = true;
            Subscription subscription = Observable.create(new Observable.OnSubscribe<List<AppInfo>>() {
                @Override
                public void call(Subscriber<? super List<AppInfo>> subscriber) {
                    oldVersions = AppPackageUtils.getOldVersionInfos(context);
                    ArrayList<AppUpdateRequestBean> updateRequests = AppPackageUtils.getUserAppUpdateInfos(context);
                    // With no update requests, null is emitted and reported as a failure.
                    if (updateRequests == null || updateRequests.size() == 0) {
                        subscriber.onNext(null);
                        return;
                    }
                    List<AppUpdateResultBean.ResultBean.UInfoBean> updateResults = queryUpdateInfo(updateRequests);
                    // Also covers every batch failing, since queryUpdateInfo then returns an empty
                    // list.
                    if (updateResults == null || updateResults.size() == 0){
                        subscriber.onNext(null);
                        return;
                    }
                    List<AppInfo> appInfos = AppListUtils.fromUpdateResults(updateResults);
                    AppListUtils.refreshStatuses(appInfos);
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

    // Queries update info in batches of 20 requests
    private List<AppUpdateResultBean.ResultBean.UInfoBean> queryUpdateInfo(ArrayList<AppUpdateRequestBean> updateRequests) {
        List<AppUpdateResultBean.ResultBean.UInfoBean> result = new ArrayList<>();
        int size;
        int fromIndex;
        AppUpdateResultBean appUpdateResultBean;
        List<AppUpdateRequestBean> batch;
        int i = 0;
        while (i < updateRequests.size()) {
            fromIndex = i;
            size = updateRequests.size() - i;
            // For 45 requests the batches are [0,20), [20,40) and [40,45): the last one is cut
            // short once fewer than 20 remain.
            batch = updateRequests.subList(fromIndex, size < 20 ? updateRequests.size() : i + 20);
            appUpdateResultBean = UpdateHelper.getUpdateInfo(batch);
            // A failed or empty batch is skipped and the loop goes on; replies from the other
            // batches are appended in order.
            if (appUpdateResultBean != null && appUpdateResultBean.getResult() != null &&
                    appUpdateResultBean.getResult().getApps() != null && appUpdateResultBean.getResult().getApps().size() != 0)
                result.addAll(appUpdateResultBean.getResult().getApps());
            i += 20;
        }
        return result;
    }

    @Override
    public void showItems(List<AppInfo> items) {
        running = false;
        UpdateContract.UpdateResultListener activity = activityRef.get();
        if (activity == null)
            return;
        if (items == null || items.size() == 0) {
            // oldVersions is passed on failure as well as on success.
            activity.onResult(false, items, oldVersions);
        } else {
            activity.onResult(true, items, oldVersions);
        }
    }

    @Override
    public void updateAll(final List<AppInfo> apps) {
        // Runs on the main thread, where runIfWifiOrConfirm may show its dialog. Any starts that
        // follow a confirmation go through it.
        Runnable appendRunnable = new Runnable() {
            @Override
            public void run() {
                for (final AppInfo appInfo : apps) {
                    final int status = appInfo.getStatus();
                    // Only apps whose status equals TAB_0 or TAB_2 get a task; all others are
                    // skipped.
                    if (status == AppConstants.PageIndex.TAB_0 || status == AppConstants.PageIndex.TAB_2) {
                        // Size and version code are parsed from strings. A non-numeric value
                        // throws and ends the loop for the remaining apps.
                        final TaskRequest taskRequest = new TaskRequest.TaskRequestBuilder<AppInfo>() {}
                                .withTag(appInfo)
                                .withResKey(appInfo.getPackageName())
                                .withUrl(appInfo.getDownloadUrl())
                                .withTotalSize(Long.valueOf(appInfo.getAppSize()))
                                .withVersionCode(Integer.valueOf(appInfo.getVersionCode()))
                                .withPackageName(appInfo.getPackageName())
                                .build();
                        Runnable startRunnable = new Runnable() {
                            @Override
                            public void run() {
                                AppConstants.downloadManager.enqueue(taskRequest);
                            }
                        };
                        // Called once for each qualifying app, with that app's own total size.
                        NetUtils.runIfWifiOrConfirm(context, taskRequest.getTotalSize(), startRunnable);
                    }
                }
            }
        };
        // Posted to the main looper, so updateAll may be called from any thread; the loop runs
        // after updateAll has returned.
        new Handler(Looper.getMainLooper()).post(appendRunnable);
    }
}
