/*
 * Hosts downloads that run in the service. onCreate builds the DownloadClient that every binder
 * call and start intent use, so they rely on onCreate having run. Remote callers register a
 * callback, send requests, save tasks and correct stale statuses. A start intent carrying a
 * TaskInfo starts it at once, using mode 0.
 */
package com.jalmetro.download.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalmetro.download.ICallback;
import com.jalmetro.download.IRequest;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.download.db.bean.TaskDBInfo;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The bound service that downloads requests made byService: it runs them through
 * DownloadClient's callback handler, reports to the registered callback and keeps every task in
 * the database.
 */
public class DownloadService extends Service {
    /** The TaskInfo that a start intent (DownloadManager.createPendingIntent) asks to download. */
    static final String EXTRA_TASK = "com.jalmetro.download.TASK";
    /**
     * A single thread, shared with the client, so database writes run in the order they were
     * submitted.
     */
    private final Executor dbExecutor = Executors.newSingleThreadExecutor();
    private DownloadClient client;

    private final IRequest.Stub binder = new IRequest.Stub() {
        @Override
        public void registerAll(ICallback callback) {
            client.setCallback(callback);
        }

        @Override
        public void unRegisterAll() {
            client.setCallback(null);
        }

        @Override
        public void request(int requestId, TaskInfo info) {
            // The request id is used as the mode, and no listeners are passed.
            client.getCallbackHandler().request(requestId, info);
        }

        @Override
        public void requestOperateDB(TaskInfo info) {
            // A blank record is filled on every call; a task with status 6 loses its row instead.
            DownloadUtils.DbHelper.getInstance(DownloadService.this).saveTask(info, new TaskDBInfo(), dbExecutor);
        }

        @Override
        public void correctDBErrorStatus() {
            // Turns statuses 1 to 5 left behind by a stopped process into 9; the result is
            // ignored.
            DownloadUtils.DbHelper.getInstance(DownloadService.this).migrateOldTasks(DownloadService.this);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        client = new DownloadClient(this, dbExecutor);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service; then nothing starts.
        TaskInfo info = intent == null ? null : (TaskInfo) intent.getParcelableExtra(EXTRA_TASK);
        if (info != null) {
            client.getCallbackHandler().request(0, info);
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
