/*
 * Provides the two task handlers behind DownloadApi, both built on the same context and executor.
 * DbTaskHandler opens HTTP responses that resume from the bytes already on disk. It fans each task
 * update out to per-request and global DownloadListeners, then passes the update to the
 * ServiceConnector for saving. CallbackDispatcher reports each update through an ICallback binder
 * interface and stores it through DownloadUtils.DbHelper, keeping one TaskDBInfo per resKey.
 * setServiceClient must be called before DbTaskHandler receives updates, because its saveTask
 * calls the connector directly.
 */
package com.jalmetro.download.api;

import okhttp3.Response;

import android.content.Context;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.jalmetro.download.ICallback;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.download.db.bean.TaskDBInfo;
import com.jalmetro.download.db.dao.TaskDBInfoDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class DownloadClient implements DownloadApi {

    private DbTaskHandler dbHandler;
    private CallbackDispatcher callbackHandler;

    DownloadClient(Context context, Executor executor) {
        dbHandler = new DbTaskHandler(context, executor);
        callbackHandler = new CallbackDispatcher(context, executor, null);
    }

    /**
     * The map is kept by reference, so TaskDBInfo entries that CallbackDispatcher creates for new
     * resKeys also appear in the caller's map.
     */
    DownloadClient(Context context, Executor executor, Map<String, TaskDBInfo> dbMap) {
        dbHandler = new DbTaskHandler(context, executor);
        callbackHandler = new CallbackDispatcher(context, executor, dbMap);
    }

    /**
     * Hands out the DbTaskHandler as the request handler, after giving it the connector through
     * which every task update it receives is saved.
     */
    @Override
    public RequestHandler setServiceClient(ServiceConnector client) {
        dbHandler.setServiceClient(client);
        return dbHandler;
    }

    @Override
    public CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    @Override
    public void setCallback(ICallback callback) {
        callbackHandler.setCallback(callback);
    }

    @Override
    public void setListener(DownloadListener dbListener) {
        dbHandler.setListener(dbListener);
    }

    private static class DbTaskHandler extends BaseTaskHandler {

        private Executor executor;
        private Gson gson;
        private DownloadListener listener;
        private TaskDBInfoDao dao;
        private ServiceConnector serviceClient;

        DbTaskHandler(Context context, Executor executor) {
            super(context);
            this.executor = executor;
            this.gson = new Gson();
        }

        @Override
        public ResponseBody openResponse(TaskRequest request) throws IOException {
            // Resume offset: with 4096 bytes of the file already on disk, start is 4096; with no
            // file, or none resolved, it stays 0.
            long start = 0;
            File destFile = DownloadUtils.getDownloadFile(context, request.getResKey());
            if (destFile != null && destFile.exists()) {
                start = destFile.length();
            }
            // execute() is OkHttp's blocking call, so this runs on the calling thread; the open
            // Response passes to StreamResponse, whose close() releases it.
            Response response = createCall(request.getResKey(), request.getUrl(), start).execute();
            return new StreamResponse<>(response, request);
        }

        @Override
        protected void onTaskUpdate(TaskInfo info, DownloadListener... ls) {
            if (ls != null && ls.length > 0) {
                for (DownloadListener l : ls) {
                    if (l != null) {
                        dispatch(info, l);
                    }
                }
            }
            if (listener != null) {
                // Every status but 6 leaves a stored record, which onUpdated hands to the manager.
                if (info.getCurrentStatus() != 6) {
                    listener.onUpdated(info);
                }
                dispatch(info, listener);
            }
            saveTask(info);
        }

        // Forwards the task's current status to the matching listener callback
        private void dispatch(TaskInfo info, DownloadListener target) {
            // Statuses outside 1 to 11 hit default and reach no callback, though onTaskUpdate
            // still saves them.
            switch (info.getCurrentStatus()) {
                case 1:
                    target.onStarted(info);
                    break;
                case 2:
                    target.onConnecting(info);
                    break;
                case 3:
                    target.onProgress(info);
                    break;
                case 4:
                    target.onWaiting(info);
                    break;
                case 5:
                    target.onRetrying(info);
                    break;
                case 6:
                    target.onRemoved(info);
                    break;
                case 7:
                    target.onPaused(info);
                    break;
                case 8:
                    target.onFinished(info);
                    break;
                case 9:
                    target.onError(info);
                    break;
                case 10:
                    target.onCompleted(info);
                    break;
                case 11:
                    target.onUninstalled(info);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onNoTask() {
            // Only the global listener hears that the queue is empty; per-request listeners are
            // not told.
            if (listener != null) {
                listener.onQueueEmpty();
            }
        }

        private void saveTask(final TaskInfo info) {
            // ServiceConnector.saveTask keeps the task queued by resKey while unbound and sends it
            // once the service binding arrives.
            serviceClient.saveTask(info);
        }

        @Override
        public void setListener(DownloadListener listener) {
            this.listener = listener;
        }

        public void setServiceClient(ServiceConnector client) {
            serviceClient = client;
        }
    }

    /**
     * Reports task updates to an ICallback and records each one in the database, reusing one
     * TaskDBInfo object per resKey across saves.
     */
    private static class CallbackDispatcher extends BaseTaskHandler {
        private ICallback callback;
        private Executor executor;
        private Map<String, TaskDBInfo> dbInfoMap;

        CallbackDispatcher(Context context, Executor executor, Map<String, TaskDBInfo> dbMap) {
            super(context);
            this.executor = executor;
            // Without a given map it keeps a private ConcurrentHashMap, empty at start.
            if (dbMap != null) {
                dbInfoMap = dbMap;
            } else {
                dbInfoMap = new ConcurrentHashMap<>();
            }
        }

        private void saveTask(final TaskInfo info) {
            String resKey = info.getResKey();
            // The first save for a resKey creates an empty TaskDBInfo and stores it, so later
            // saves pass the same object to DbHelper.
            TaskDBInfo taskDBInfo = dbInfoMap.get(resKey);
            if (taskDBInfo == null) {
                taskDBInfo = new TaskDBInfo();
                dbInfoMap.put(resKey, taskDBInfo);
            }
            DownloadUtils.DbHelper.getInstance(context).saveTask(info, taskDBInfo, executor);
        }

        @Override
        protected void onNoTask() {
            if (callback != null) {
                // A failed binder call is printed and swallowed, so the handler carries on.
                try {
                    callback.onHaveNoTask();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void setCallback(ICallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onTaskUpdate(TaskInfo info, DownloadListener... listeners) {

            // The callback is told first; even if it throws RemoteException the task is still
            // saved below.
            if (callback != null) {
                try {
                    callback.onCall(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            saveTask(info);
        }
    }

    /**
     * Adapts an OkHttp Response to ResponseBody. isFinished is true whenever the response reports
     * success, not when the stream has been read.
     */
    static class StreamResponse<T> extends ResponseBody<T> {

        private Response response;

        StreamResponse(Response response, TaskRequest<T> request) {
            super(request);
            this.response = response;
        }

        @Override
        public boolean isFinished() {
            // OkHttp counts codes 200 to 299 as successful, so a 206 reply to a resumed request
            // qualifies and a 416 does not.
            return response.isSuccessful();
        }

        @Override
        public int getStatus() {
            return response.code();
        }

        @Override
        public void close() throws IOException {
            response.close();
        }

        @Override
        public InputStream openStream() {
            // An OkHttp body can be consumed only once, so the stream should be opened a single
            // time per response.
            return response.body().byteStream();
        }

        @Override
        public long getContentLength() {
            // OkHttp returns -1 here when the length is unknown.
            return response.body().contentLength();
        }
    }
}
