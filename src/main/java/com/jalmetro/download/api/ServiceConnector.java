/*
 * Binds to DownloadService and carries download requests and database saves to it through
 * IRequest. While the binding is absent, each request or save is queued under its resKey and
 * connect() is called. onServiceConnected then registers callbackStub and replays both queues.
 * Updates coming back through callbackStub get the tag and tag type recorded by watch. They then
 * go, by status, to the listener for that resKey and to the global statusListener. The maps are
 * keyed by resKey and synchronized because binder and download threads touch them.
 */
package com.jalmetro.download.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.jalmetro.download.ICallback;
import com.jalmetro.download.IRequest;
import com.jalmetro.download.bean.TaskInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ServiceConnector {
    private static final int MAX_RETRIES = 3;
    /**
     * Both are volatile because binder callbacks and caller threads read and write them without a
     * lock.
     */
    private volatile ServiceConnection serviceConnection;
    private volatile boolean connected;
    private IRequest remote;
    private Context context;
    /**
     * Shared by every correctDBError call and never reset, so at most MAX_RETRIES retries happen
     * over this object's life.
     */
    private int retryCount = 0;
    private Executor executor;
    private Gson gson;
    /**
     * Filled by watch and read by callbackStub for each incoming update; the type and tag maps use
     * the same resKey keys.
     */
    private Map<String, DownloadListener> listenerMap = Collections.synchronizedMap(new HashMap<String, DownloadListener>());
    private Map<String, Type> typeMap = Collections.synchronizedMap(new HashMap<String, Type>());
    /**
     * Synchronized, like the maps above: updates and saves arrive from download and binder threads.
     * LinkedHashMap keeps insertion order for replay. A later entry for the same resKey replaces
     * the earlier one, so only the latest per resource is replayed.
     */
    private Map<String, PendingRequest> pendingRequests = Collections.synchronizedMap(new LinkedHashMap<String, PendingRequest>());
    /**
     * Holds the latest unsent TaskInfo per resKey; saveTask removes an entry as soon as it sends
     * it.
     */
    private Map<String, TaskInfo> pendingDbTasks = Collections.synchronizedMap(new LinkedHashMap<String, TaskInfo>());
    private Map<String, Object> tagMap = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * Global listener: hears every status, onUpdated for all but status 6, and onQueueEmpty.
     */
    private DownloadListener statusListener;
    /**
     * Registered with the service in onServiceConnected; the service calls it back with each task
     * update and when its queue runs dry.
     */
    private ICallback.Stub callbackStub = new ICallback.Stub() {
        @Override
        public void onCall(TaskInfo info) throws RemoteException {
            if (info != null) {
                String resKey = info.getResKey();
                // May be null when no listener was watched for this resKey; then only
                // statusListener is told.
                DownloadListener listener = listenerMap.get(resKey);
                // Runs before any listener call, so each one sees the tag and type stored by
                // watch; with none stored, both become null.
                attachTagInfo(info);
                // Every status but 6 leaves a stored record, which onUpdated hands to the manager.
                if (statusListener != null && info.getCurrentStatus() != 6) {
                    statusListener.onUpdated(info);
                }
                // Each case calls the per-resKey listener first and statusListener second;
                // statuses outside 1 to 11 reach neither.
                switch (info.getCurrentStatus()) {
                    case 6:
                        if (listener != null) {
                            listener.onRemoved(info);
                        }
                        if (statusListener != null) {
                            statusListener.onRemoved(info);
                        }
                        break;
                    case 7:
                        if (listener != null) {
                            listener.onPaused(info);
                        }
                        if (statusListener != null) {
                            statusListener.onPaused(info);
                        }
                        break;
                    case 8:
                        if (listener != null) {
                            listener.onFinished(info);
                        }
                        if (statusListener != null) {
                            statusListener.onFinished(info);
                        }
                        break;
                    case 11:
                        if (listener != null) {
                            listener.onUninstalled(info);
                        }
                        if (statusListener != null) {
                            statusListener.onUninstalled(info);
                        }
                        break;
                    case 1:
                        if (listener != null) {
                            listener.onStarted(info);
                        }
                        if (statusListener != null) {
                            statusListener.onStarted(info);
                        }
                        break;
                    case 10:
                        if (listener != null) {
                            listener.onCompleted(info);
                        }
                        if (statusListener != null) {
                            statusListener.onCompleted(info);
                        }
                        break;
                    case 4:
                        if (listener != null) {
                            listener.onWaiting(info);
                        }
                        if (statusListener != null) {
                            statusListener.onWaiting(info);
                        }
                        break;
                    case 5:
                        if (listener != null) {
                            listener.onRetrying(info);
                        }
                        if (statusListener != null) {
                            statusListener.onRetrying(info);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onProgress(info);
                        }
                        if (statusListener != null) {
                            statusListener.onProgress(info);
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onConnecting(info);
                        }
                        if (statusListener != null) {
                            statusListener.onConnecting(info);
                        }
                        break;
                    case 9:
                        if (listener != null) {
                            listener.onError(info);
                        }
                        if (statusListener != null) {
                            statusListener.onError(info);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onHaveNoTask() throws RemoteException {
            if (statusListener != null) {
                statusListener.onQueueEmpty();
            }
        }
    };

    ServiceConnector(Context context, Executor executor) {
        // The application context keeps the binding from being tied to the calling component's
        // lifetime.
        this.context = context.getApplicationContext();
        this.executor = executor;
        this.gson = new Gson();
    }

    private void attachTagInfo(TaskInfo info) {
        String resKey = info.getResKey();
        Type tagType = typeMap.get(resKey);
        Object tag = tagMap.get(resKey);
        // Both are overwritten even when the maps hold nothing for this resKey.
        info.setTagType(tagType);
        info.setTag(tag);
    }

    /**
     * Stores the new connection in the field as well as returning it, so disconnect can later
     * unbind it.
     */
    private ServiceConnection createConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                remote = IRequest.Stub.asInterface(service);
                // Written after remote: a thread that reads the volatile connected as true also
                // sees the remote set just before.
                connected = true;
                try {
                    remote.registerAll(callbackStub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Iterate over copies: request() and saveTask() remove entries from these maps
                if (pendingRequests.size() > 0) {
                    // With connected now true, each replayed request calls watch and the remote,
                    // then drops its entry; one whose remote call throws stays queued for the next
                    // binding.
                    for (PendingRequest pending : new ArrayList<>(pendingRequests.values())) {
                        request(pending.requestId, pending.info, pending.listener);
                    }
                }
                if (pendingDbTasks.size() > 0) {
                    for (TaskInfo info : new ArrayList<>(pendingDbTasks.values())) {
                        saveTask(info);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        return serviceConnection;
    }

    /**
     * Calls made before the binding arrives bind again with the same ServiceConnection;
     * startService also starts the service, so it keeps running apart from the binding.
     */
    void connect() {
        if (!connected) {
            if (serviceConnection == null) {
                serviceConnection = createConnection();
            }
            Intent intent = new Intent(context, DownloadService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            context.startService(intent);
        }
    }

    void request(int requestId, TaskInfo info) {
        // Without a listener, watch stores null and replaces any listener watched earlier for this
        // resKey.
        request(requestId, info, null);
    }

    <T> void request(int requestId, TaskInfo info, DownloadListener<T> listener) {
        String resKey = info.getResKey();
        PendingRequest pending = new PendingRequest(requestId, info, listener);
        // Queued first, so when unbound, or when the remote call throws, the request waits for
        // replay; a newer request for the same resKey replaces it.
        pendingRequests.put(resKey, pending);
        if (connected) {
            try {
                // The tag, type and listener are stored before the remote call, so callbacks that
                // arrive during it can find them.
                watch(info, listener);
                remote.request(requestId, info);
                pendingRequests.remove(resKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // The queued request is sent from onServiceConnected once the binding arrives.
            connect();
        }
    }

    /**
     * Attaches the task's tag, tag type and listener to the updates that arrive for its resKey.
     */
    <T> void watch(TaskInfo info, DownloadListener<T> listener) {
        // Example: watching a task with resKey r and listener L routes every later update for r to
        // L, with r's tag and type attached.
        String resKey = info.getResKey();
        typeMap.put(resKey, info.getTagType());
        tagMap.put(resKey, info.getTag());
        listenerMap.put(resKey, listener);
    }

    <T> void setStatusListener(DownloadListener<T> listener) {
        // Replaces the global listener that callbackStub reports to; null stops those reports.
        statusListener = listener;
    }

    // Synchronized so that each call removes the entry it put, even when a download thread and the
    // replay in onServiceConnected save the same task at once (else one would send null).
    synchronized void saveTask(TaskInfo info) {
        String resKey = info.getResKey();
        // The entry is put and then removed while connected, so the map only holds tasks not yet
        // sent; while unbound, a second save for the same resKey replaces the first.
        pendingDbTasks.put(resKey, info);
        if (connected) {
            TaskInfo infoReal = pendingDbTasks.remove(resKey);
            try {
                remote.requestOperateDB(infoReal);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            connect();
        }
    }

    void disconnect() {
        // Does nothing if no connection exists. Clearing the field lets the next connect build and
        // bind a new connection, and the pending queues are left as they are for that binding.
        if (serviceConnection != null) {
            try {
                // Before the binding arrives there is no remote to unregister from.
                if (connected) {
                    remote.unRegisterAll();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            context.unbindService(serviceConnection);
            serviceConnection = null;
            connected = false;
        }
    }

    /**
     * Returns true only when the remote call succeeds. Trace while unbound, from retryCount 0:
     * each pass calls connect, increments and recurses. bindService reports the binding later
     * through onServiceConnected, so unless it arrives in between, the checks at 0, 1 and 2 pass.
     * The check at 3 fails with retryCount at 4, and false returns after three connect calls.
     */
    boolean correctDBError() {
        boolean result = false;
        if (connected) {
            try {
                remote.correctDBErrorStatus();
                result = true;
            } catch (RemoteException e) {
                e.printStackTrace();
                if (retryCount++ < MAX_RETRIES) {
                    result = correctDBError();
                }
            }
        } else {
            if (retryCount++ < MAX_RETRIES) {
                connect();
                result = correctDBError();
            }
        }
        return result;
    }

}
