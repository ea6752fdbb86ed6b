/*
 * Receives events from the download library. Each task status code has one method, plus
 * queue-empty, enqueue-failure and three other task events that have no status code.
 */
package com.jalmetro.download.api;

import com.jalmetro.download.bean.TaskInfo;

/**
 * Callbacks of the download library. A task update carries its status code (TaskInfo
 * currentStatus) to the callback of the same meaning: 1 onStarted, 2 onConnecting, 3 onProgress,
 * 4 onWaiting, 5 onRetrying, 6 onRemoved, 7 onPaused, 8 onFinished, 9 onError, 10 onCompleted,
 * 11 onUninstalled.
 *
 * @param <T> 标签类型
 */
public interface DownloadListener<T> {
    /** Nothing is left to download. */
    void onQueueEmpty();

    /** The task was not queued: there is not enough free space for it. */
    void onEnqueued(TaskInfo<T> task);

    void onStarted(TaskInfo<T> task);

    void onConnecting(TaskInfo<T> task);

    void onProgress(TaskInfo<T> task);

    void onWaiting(TaskInfo<T> task);

    void onRetrying(TaskInfo<T> task);

    void onRemoved(TaskInfo<T> task);

    void onPaused(TaskInfo<T> task);

    void onFinished(TaskInfo<T> task);

    void onError(TaskInfo<T> task);

    void onCompleted(TaskInfo<T> task);

    void onUninstalled(TaskInfo<T> task);

    /**
     * onUpdated, onCancelled and onDropped match none of the status codes 1 to 11.
     */
    void onUpdated(TaskInfo<T> task);

    void onCancelled(TaskInfo<T> task);

    void onDropped(TaskInfo<T> task);
}
