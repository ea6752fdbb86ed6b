/*
 * Forwards download library callbacks for AppInfo tasks to the default EventBus. Every callback
 * except onQueueEmpty and onEnqueued posts the TaskInfo itself, so subscribers get one event type
 * and must read its status to tell callbacks apart. onEnqueued posts a NoMemory marker instead.
 * The start, finish and install callbacks also report statistics through AppStatistics, using the
 * application instance and the task's AppInfo tag.
 */
package com.jalmetro.necessaryapp.utils;

import com.jalmetro.download.api.DownloadListener;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.necessaryapp.NecessaryApplication;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.NoMemory;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载事件发送类
 */

public class DownloadEventPoster implements DownloadListener<AppInfo> {
    /**
     * Nothing is posted when the queue empties, so subscribers get no signal for it.
     */
    @Override
    public void onQueueEmpty() {
    }

    /**
     * Reached when a task does not fit in free space. Posts a NoMemory marker without the task,
     * so subscribers cannot tell which task ran out of space.
     */
    @Override
    public void onEnqueued(TaskInfo<AppInfo> taskInfo) {
        //noMemory
        EventBus.getDefault().post(new NoMemory());
    }

    @Override
    public void onConnecting(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    /**
     * The event is posted before the statistics call; a null tag skips only the report, not the
     * post.
     */
    @Override
    public void onStarted(TaskInfo<AppInfo> taskInfo) {
        //开始下载
        EventBus.getDefault().post(taskInfo);

        // 记录开始下载
        AppStatistics.reportDownloadStart(NecessaryApplication.getInstance(), taskInfo.getTag());
    }

    @Override
    public void onUpdated(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    @Override
    public void onError(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    @Override
    public void onRetrying(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    @Override
    public void onDropped(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    @Override
    public void onPaused(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    /**
     * Posts first, then reports dlFinish with the task's tag.
     */
    @Override
    public void onFinished(TaskInfo<AppInfo> taskInfo) {
        //下载完成
        EventBus.getDefault().post(taskInfo);

        // 记录下载完成
        AppStatistics.reportDownloadFinish(NecessaryApplication.getInstance(), taskInfo.getTag());
    }

    /**
     * Posts first, then reports installFinish with the task's tag.
     */
    @Override
    public void onCompleted(TaskInfo<AppInfo> taskInfo) {
        //应用安装完成
        EventBus.getDefault().post(taskInfo);

        // 记录安装完成
        AppStatistics.reportInstallFinish(NecessaryApplication.getInstance(), taskInfo.getTag());
    }

    @Override
    public void onWaiting(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    @Override
    public void onProgress(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    @Override
    public void onRemoved(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    @Override
    public void onCancelled(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }

    @Override
    public void onUninstalled(TaskInfo<AppInfo> taskInfo) {
        EventBus.getDefault().post(taskInfo);
    }
}
