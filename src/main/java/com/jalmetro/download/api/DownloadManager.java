/*
 * Front end of the download module: a process-wide singleton that turns TaskRequest objects into
 * DownloadTask instances, keeps the started ones in runningTasks keyed by resKey, and passes
 * scheduler, service and package-install events to registered listeners through one
 * ListenerDispatcher. Database reads, repairs and cache loads run on dbExecutor, which has a
 * single worker thread, so queued jobs run one at a time in submission order. Starting a task by
 * hand turns autoResume off, and an empty queue turns it back on and schedules a delayed network
 * check that may mark the service connection for reload. The reload itself happens later, in
 * restoreIfNeeded, at the next start, pause or cancel.
 */
package com.jalmetro.download.api;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.download.db.bean.TaskDBInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载管理器
 * DownloadManager downloadManager = DownloadManager.getInstance(this);
 * <p>
 * Map<String, Object> extraMap = new HashMap<>();
 * extraMap.put("需要额外传递的key", "需要额外传递的value");
 * // 单文件创建Request
 * TaskRequest<Map<String, Object>> taskRequest = new TaskRequest.TaskRequestBuilder<Map<String, Object>>() {}
 * .withTag(extraMap)
 * .withTotalSize(1116577436)
 * .withResKey("mp3")
 * .withUrl(downloadUrl)
 * .build();
 * <p>
 * <p>
 * // 下载文件
 * downloadManager.enqueue(taskRequest);
 * 即可实现下载功能，当然也可添加监听器回调，具体方法见API
 */

@SuppressWarnings("all")
public class DownloadManager {

    /**
     * Written only inside the lock in getInstance; volatile so the unlocked first check there
     * never sees a partly built manager.
     */
    private static volatile DownloadManager instance;
    /**
     * The one listener handed to both the scheduler and the service connector; it updates
     * runningTasks and the caches below before it forwards each event to the listeners.
     */
    private final ListenerDispatcher dispatcher;
    private DownloadApi scheduler;
    private DownloadUtils.DbHelper dbHelper;
    private ServiceConnector serviceConnector;
    // 线程池
    private ThreadPoolExecutor dbExecutor = new ThreadPoolExecutor(
            0, 1, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Every dbExecutor job runs on a thread with this name; with core size 0, maximum 1
            // and an unbounded queue there is at most one such thread, and it ends after 60 idle
            // seconds.
            return new Thread(r, "FileDownloader dbPool");
        }
    });
    /**
     * Holds the application context, never the caller's own, because the singleton outlives any
     * single screen.
     */
    private Context context;
    /**
     * True once correctDBError or migrateOldTasks has reported success; queryStoredTasks repeats
     * the repair while it is false.
     */
    private volatile boolean restored;

    /**
     * 当前是否在线
     */
    private volatile boolean online;

    /**
     * 是否需要重新连接加载数据库
     */
    private volatile boolean needsReload;

    /**
     * 是否可自动恢复任务
     */
    private volatile boolean autoResume = true;
    /**
     * Passed to every TaskInfo conversion and used by buildTaskInfo to write the tag as JSON.
     */
    private Gson gson = new Gson();
    private List<DownloadListener> listeners;
    /**
     * Stored task records keyed by resKey. While the map is empty, updateTaskProgress and
     * cancelTask read the database instead; once it holds any entry they use it alone, so a key
     * missing from it counts as having no record.
     */
    private Map<String, TaskDBInfo> dbTaskCache;
    /**
     * Keys of finished downloads, first loaded from the database by loadCache, then added to by
     * onFinished without duplicates and pruned by onRemoved.
     */
    private List<String> finishedKeys;
    /**
     * Tasks started here and not yet paused, cancelled, finished or dropped, keyed by resKey;
     * hasEnoughSpace sums their sizes, and an empty map leads to onQueueEmpty.
     */
    private Map<String, DownloadTask> runningTasks = new ConcurrentHashMap<>();

    /**
     * Package names from loadPendingPackages; onCompleted appends each completed task's non-empty
     * package name, without checking for duplicates.
     */
    private List<String> pendingPackages;

    /**
     * 初始化下载管理模块
     *
     * @param context 应用上下文
     */
    private DownloadManager(final Context context) {

        // Added and removed on the main thread while callbacks iterate it on download and database
        // threads, so each iteration walks its own snapshot.
        listeners = new CopyOnWriteArrayList<>();

        dbTaskCache = new ConcurrentHashMap<>();

        finishedKeys = new CopyOnWriteArrayList<>();

        this.context = context.getApplicationContext();

        dbHelper = DownloadUtils.DbHelper.getInstance(this.context);

        dispatcher = new ListenerDispatcher();

        // Both receive dbExecutor, the same single-thread queue this class uses for its own
        // database work.
        serviceConnector = new ServiceConnector(this.context, dbExecutor);
        scheduler = new DownloadClient(this.context, dbExecutor);

        serviceConnector.connect();

        // From here on, scheduler and service events pass through the dispatcher, which keeps
        // runningTasks and the caches in step before it forwards them.
        scheduler.setListener(dispatcher);
        serviceConnector.setStatusListener(dispatcher);

        // Installs and removals of packages that have a task are reported through the dispatcher.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // These actions carry a package: URI as their data, so the filter needs this scheme to
        // match; PackageChangeReceiver reads the package name from that URI.
        packageFilter.addDataScheme("package");
        // No Handler is given, so onReceive and its database lookups run on the main thread.
        this.context.registerReceiver(new PackageChangeReceiver(), packageFilter);

        // restoreTasks is queued before loadCache, so on the single db thread the database repair
        // or migration finishes before the caches are read from the database.
        restoreTasks();

        loadCache();
    }

    /**
     * 获取download模块初始化实例，单例模式
     *
     * @param context context
     * @return DownloadManager
     */
    public static DownloadManager getInstance(Context context) {
        // Fast path without locking; the context argument matters only to the call that creates
        // the instance.
        if (instance != null)
            return instance;

        synchronized (DownloadManager.class) {
            // Checked again under the lock so two threads racing past the first check create only
            // one manager.
            if (instance == null) {
                instance = new DownloadManager(context);
            }
        }
        return instance;
    }

    /**
     * 根据请求给予初始化任务信息
     *
     * @param request     请求封装
     * @param downloadFile 下载文件
     * @param currentSize 当前大小
     * @param <T>         exs
     * @return 初始化任务信息
     */
    private <T> TaskInfo<T> buildTaskInfo(TaskRequest<T> request, File downloadFile, Long currentSize) {
        TaskInfo<T> info = new TaskInfo<>();
        // Progress is a rounded percentage and stays unset when the total size is 0 or less: 335
        // of 1000 bytes gives 33.5 + 0.5 = 34.0, so 34; 333 bytes gives 33.8, which truncates to
        // 33.
        if (request.getTotalSize() > 0) {
            info.setProgress((int) (currentSize * 100.00 / request.getTotalSize() + 0.5));
        }

        info.setFilePath(downloadFile.getPath());
        info.setCurrentSize(currentSize);
        info.setResKey(request.getResKey());
        info.setUrl(request.getUrl());
        info.setTotalSize(request.getTotalSize());
        info.setVersionCode(request.getVersionCode());
        info.setByService(request.isByService());
        info.setPackageName(request.getPackageName());
        info.setWifiAutoRetry(request.isWifiAutoRetry());

        T tag = request.getTag();
        Type tagType = request.getTagType();
        // Serialised with the request's declared tag type rather than the runtime class, so a
        // generic tag such as Map<String, Object> is written with its type arguments.
        String tagJson = gson.toJson(tag, tagType);
        String tagClassName = null;
        if (tagType != null) {
            // Drops the first six characters of the type's string form; for a plain Class, whose
            // toString is "class " followed by the name, that leaves the name, as "class
            // java.util.HashMap" becomes "java.util.HashMap".
            String type = tagType.toString();
            if (!TextUtils.isEmpty(type) && type.length() > 6) {
                tagClassName = type.substring(6);
            }
        }
        // Stays null when there is no tag type or its string form has six characters or fewer.
        info.setTagClassName(tagClassName);
        info.setTagJson(tagJson);
        info.setTag(tag);
        info.setTagType(tagType);

        return info;
    }

    /**
     * 更新任务进度信息
     *
     * @param request    请求封装
     * @param downloadId 下载id
     * @param info       初始化信息
     * @param <T>        exs
     */
    private <T> void updateTaskProgress(TaskRequest<T> request, String downloadId, TaskInfo<T> info) {
        // -1 and 0 mean that no stored record was found, and the mismatch test below compares
        // against them.
        int dbVersionCode = -1;
        long dbTotalSize = 0;
        // 获取进度信息
        if (dbTaskCache.isEmpty()) {
            // Only reached while the cache is empty: the record is read from the database and put
            // in the cache, which from then on is no longer empty.
            TaskDBInfo dbInfo = dbHelper.queryTask(downloadId);
            if (dbInfo != null) {
                dbVersionCode = dbInfo.getVersionCode() == null ? -1 : dbInfo.getVersionCode();
                dbTotalSize = dbInfo.getTotalSize() == null ? 0 : dbInfo.getTotalSize();
                dbTaskCache.put(dbInfo.getResKey(), dbInfo);
            }
        } else {
            // With a non-empty cache, a miss is not looked up in the database and keeps the
            // defaults above.
            TaskDBInfo dbInfo = dbTaskCache.get(downloadId);
            if (dbInfo != null) {
                dbVersionCode = dbInfo.getVersionCode() == null ? -1 : dbInfo.getVersionCode();
                dbTotalSize = dbInfo.getTotalSize() == null ? 0 : dbInfo.getTotalSize();
            }
        }
        // 排除断点续传, 根据版本号比对
        if (((request.getVersionCode() > 0 && request.getVersionCode() != dbVersionCode) || (request.getTotalSize() > 0 && request.getTotalSize() != dbTotalSize))) {
            // Progress is reset only when deleteDownloadFile reports success; otherwise info keeps
            // the on-disk size measured in startTask.
            if (DownloadUtils.deleteDownloadFile(context, downloadId)) {
                info.setProgress(0);
                info.setCurrentSize(0L);
            }
        }
    }

    /**
     * 检查是否拥有充足的磁盘空间
     *
     * @param totalSize 当前需要下载空间总大小
     * @return 是否拥有充足磁盘空间
     */
    private boolean hasEnoughSpace(long totalSize) {
        // 判断任务大小
        for (DownloadTask value : runningTasks.values()) {
            // Adds the full total size of every running task, not just the bytes each still needs.
            totalSize += value.getRequest().getTotalSize();
        }

        // The comparison is strict: with 100 MB requested, 200 MB already running and exactly 300
        // MB free, 300 > 300 fails and the method returns false.
        if (DownloadUtils.isExternalStorage()) {
            if (DownloadUtils.getExternalAvailableBytes() > totalSize) {
                return true;
            }
        } else {
            if (DownloadUtils.getInternalAvailableBytes() > totalSize) {
                return true;
            }
        }

        return false;
    }

    /**
     * 开始任务
     *
     * @param request  单个文件请求封装
     * @param listener 当前请求队列监听器
     * @param <T>      exs
     * @return DownloadTask
     */
    private <T> DownloadTask<T> startTask(TaskRequest<T> request, DownloadListener<T> listener) {
        // 检查组件
        restoreIfNeeded();
        // 排除手动开启
        autoResume = false;

        DownloadTask<T> task;
        String downloadId = request.getResKey();
        // The file is located from resKey, so a partial file left by an earlier run is found and
        // its length becomes the starting size.
        File downloadFile = DownloadUtils.getDownloadFile(context, request.getResKey());
        long currentSize = downloadFile.exists() ? downloadFile.length() : 0L;

        // 构建任务信息
        TaskInfo<T> info = buildTaskInfo(request, downloadFile, currentSize);

        DownloadTask<T> downloadTask = runningTasks.get(downloadId);

        // A task already running for this key is replaced directly, and none of the progress,
        // space, install or finished checks below run on this path.
        if (downloadTask != null) {
            // 托管方式不一致时不处理
            if (downloadTask.getRequest().isByService() != request.isByService()) {
                // When the running task and the new request disagree on byService, null is
                // returned and the running task is left as it is.
                return null;
            }
            // 如果已在队列中先移除原任务再添加，实现更新 key可能相同 需要覆盖
            runningTasks.remove(downloadId);
            task = new DownloadTask<>(request, scheduler, serviceConnector, info);
            runningTasks.put(downloadId, task);
        } else {

            // 更新进度缓存信息
            updateTaskProgress(request, downloadId, info);
            // The checks below see the file as updateTaskProgress left it, deleted or not.
            currentSize = info.getCurrentSize();

            // 检查空间大小
            if (!hasEnoughSpace(request.getTotalSize())) {
                // 空间不足时回调并返回
                if (listener != null) {
                    // With too little space, the caller's listener and the global listeners get
                    // onEnqueued and no task is created, so enqueue returns false.
                    listener.onEnqueued(info);
                }
                dispatcher.onEnqueued(info);
                return null;
            }

            // 检查是否需要加入队列
            if (request.getMode() == 3) {
                // A request in mode 3 skips the installed-version and already-downloaded checks
                // below and gets its task once the space check has passed.
                task = new DownloadTask<>(request, scheduler, serviceConnector, info);
                runningTasks.put(downloadId, task);
            } else {
                // When a package name is given, the installed app's version code is checked first;
                // a value of 0 or less is treated as not installed.
                if (!TextUtils.isEmpty(request.getPackageName())) {
                    int installedVersionCode = DownloadUtils.getInstalledVersionCode(context, request.getPackageName());

                    if (installedVersionCode > 0) {
                        // 已安装且版本号一致
                        if (request.getVersionCode() == installedVersionCode) {
//                             当前已安装, 回调已安装状态
                            info.setCurrentStatus(10);
                            // The same version is already installed: status 10 goes to both
                            // listeners and is saved through serviceConnector, and no download
                            // starts.
                            if (listener != null) {
                                listener.onCompleted(info);
                            }
                            dispatcher.onCompleted(info);
                            serviceConnector.saveTask(info);
                            return null;
                        } else if (currentSize > 0 && request.getTotalSize() == currentSize) {
                            info.setCurrentStatus(8);
                            if (listener != null) {
                                listener.onFinished(info);
                            }
                            dispatcher.onFinished(info);
                            serviceConnector.saveTask(info);
                            return null;
                        }
                    } else {
//                            判断文件大小是否与当前以前下载完成的大小一致
                        if (currentSize > 0 && request.getTotalSize() == currentSize) {
//                                当前已下载, 回调已下载状态
                            info.setCurrentStatus(8);
                            if (listener != null) {
                                listener.onFinished(info);
                            }
                            dispatcher.onFinished(info);
                            serviceConnector.saveTask(info);
                            return null;
                        }
                    }
                } else {
//                        判断文件大小是否与当前以前下载完成的大小一致
                    if (currentSize > 0 && request.getTotalSize() == currentSize) {
//                            当前已下载, 回调已下载状态
                        info.setCurrentStatus(8);
                        if (listener != null) {
                            listener.onFinished(info);
                        }
                        dispatcher.onFinished(info);
                        serviceConnector.saveTask(info);
                        return null;
                    }
                }

                // Reached only when none of the checks above returned; the task is registered
                // before the caller applies it.
                task = new DownloadTask<>(request, scheduler, serviceConnector, info);
                runningTasks.put(downloadId, task);
            }
        }

        // Null from any path above means no task was started; enqueue and enqueueWithListener then
        // report onQueueEmpty if nothing else is running.
        return task;
    }

    /**
     * 检查是否需要恢复任务
     */
    private void restoreIfNeeded() {
        // Unlocked fast path; needsReload is set only by scheduleResumeCheck.
        if (!needsReload) return;

        // Uses the same class monitor as getInstance. Restored tasks call back into this method
        // through enqueue on the db thread; if they run before needsReload is cleared they wait
        // here, then see false, so the reload is not repeated.
        synchronized (DownloadManager.class) {
            if (needsReload) {
                // Reconnects the service that scheduleResumeCheck disconnected, reruns the repair
                // (restoreTasks does nothing unless autoResume is still true) and queues the
                // interrupted tasks for re-enqueueing.
                serviceConnector.connect();
                restoreTasks();
                restoreTasksFromDb();
                needsReload = false;
            }
        }
    }

    /**
     * 恢复可以恢复的下载任务
     */
    private void restoreTasks() {
        // Skipped once a task has been started by hand, until onQueueEmpty sets autoResume again.
        if (!autoResume) return;

        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // correctDBError is tried first; migrateOldTasks runs only when it returns false,
                // and restored keeps the result of whichever ran last.
                restored = serviceConnector.correctDBError();
                if (!restored) {
                    restored = dbHelper.migrateOldTasks(context);
                }
            }
        });
    }

    /**
     * 加载缓存
     */
    private void loadCache() {
        // 加载数据
        pendingPackages = DownloadUtils.loadPendingPackages(context);

        // dbTaskCache and finishedKeys are reassigned to what dbHelper returns, on the db thread
        // after restoreTasks's job; until then dbTaskCache is the constructor's empty map, so
        // early lookups go to the database.
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dbTaskCache = dbHelper.loadCache(dbTaskCache);
                finishedKeys = dbHelper.loadFinishedKeys();
            }
        });
    }

    /**
     * 超时恢复连接检查
     */
    private void scheduleResumeCheck() {
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The 32-second wait holds the single db thread, so every job queued after it,
                // async queries included, starts only once the wait ends.
                SystemClock.sleep(32000);
                // 在线
                if (DownloadUtils.isNetworkAvailable(context)) {
                    online = true;
                } else {
                    // 不在线
                    online = false;
                }
                // Only when the network is still up after the wait and no task was started by hand
                // in the meantime: the service is disconnected, and the next start, pause or
                // cancel reconnects it and restores tasks through restoreIfNeeded.
                if (online && autoResume) {
                    serviceConnector.disconnect();
                    needsReload = true;
                }
            }
        });
    }

    /**
     * 获取所有下载存储的信息列表
     *
     * @param type 类型
     * @param <T>  exs
     * @return 结果集
     */
    @WorkerThread
    public <T> List<TaskInfo<T>> queryAll(Type type) {
        // Reads on the calling thread, hence @WorkerThread; queryAllAsync runs the same read on
        // dbExecutor. type is passed to each conversion for the tag.
        List<TaskInfo<T>> result = new ArrayList<>();
        List<TaskDBInfo> infoList = dbHelper.loadAllTasks();
        for (TaskDBInfo info : infoList) {
            result.add(TaskInfo.taskDBInfo2TaskInfo(info, type, gson));
        }
        return result;
    }

    /**
     * 在工作线程中从数据库读取任务并重新加入下载队列
     */
    <T> void restoreTasksFromDb() {
        // Goes through queryTasks, so the database read and every enqueue below happen on the db
        // thread.
        this.queryTasks(new ResultCallback<List<TaskInfo<T>>>() {
            @Override
            public void onResult(List<TaskInfo<T>> tasks) {
                if (tasks == null || tasks.isEmpty()) return;

                for (TaskInfo<T> task : tasks) {
                    // Only tasks that stopped without the user come back: an error or a lost
                    // network (9), or one the closed app left running (migrateOldTasks makes it 9).
                    // Paused (7) and finished tasks stay as they are.
                    if (task.getCurrentStatus() != 9) continue;
                    // Mode is left at the builder's 0, so each restored task passes through all of
                    // startTask's checks. withTagType replaces what the builder read from its
                    // generic superclass, which inside this generic method is only the type
                    // variable T.
                    TaskRequest<T> taskRequest = new TaskRequest.TaskRequestBuilder<T>() {
                    }
                            .withTag(task.getTag())
                            .withTagType(task.getTagType())
                            .withResKey(task.getResKey())
                            .withUrl(task.getUrl())
                            .withPackageName(task.getPackageName())
                            .withTotalSize(task.getTotalSize())
                            // 使用已存储的版本号
                            .withVersionCode(task.getVersionCode())
                            .withByService(task.isByService())
                            .withWifiAutoRetry(task.isWifiAutoRetry())
                            .build();
                    // Each enqueue goes through startTask, which turns autoResume off.
                    enqueue(taskRequest);
                }
            }
        });
    }

    /**
     * 添加全局监听
     *
     * @param listener exs
     * @param <T>      exs
     */
    public <T> void addListener(DownloadListener<T> listener) {
        // Duplicates are not checked, so a listener added twice receives each event twice.
        listeners.add(listener);
    }

    /**
     * 异步获取所有下载任务
     *
     * @param callback 查询数据
     * @param <T>      exs
     */
    @SuppressWarnings("unchecked")
    public <T> void queryTasks(final ResultCallback<List<TaskInfo<T>>> callback) {
        // callback.onResult runs on the db thread, not on the caller's thread.
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<TaskInfo<T>> result = listAllTasks();
                callback.onResult(result);
            }
        });
    }

    /**
     * Reports status 10 through onCompleted, which also appends a non-empty package name to
     * pendingPackages; onQueueEmpty follows when nothing is running.
     */
    void markCompleted(TaskDBInfo info) {
        TaskInfo taskInfo = TaskInfo.taskDBInfo2TaskInfo(info, gson);
        taskInfo.setCurrentStatus(10);
        dispatcher.onCompleted(taskInfo);
        if (runningTasks.isEmpty()) {
            dispatcher.onQueueEmpty();
        }
    }

    /**
     * 按照ID取消任务
     *
     * @param downloadId 下载id
     */
    public void cancelTask(final String downloadId) {
        restoreIfNeeded();

        // There are three paths: a running task leaves runningTasks and is applied in mode 2;
        // otherwise the stored record comes from dbTaskCache or, only while that cache is empty,
        // from the database on the db thread.
        DownloadTask task = runningTasks.remove(downloadId);
        if (task != null) {
            task.getRequest().setMode(2);
            task.apply();
        } else if (!dbTaskCache.isEmpty()) {
            // With a non-empty cache, a key it lacks counts as having no record and nothing
            // happens.
            TaskDBInfo infoCache = dbTaskCache.get(downloadId);
            if (infoCache != null) {
                removeStored(downloadId, infoCache);
            }
        } else {
            // On this path, removeStored and its listener callbacks run on the db thread.
            dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TaskDBInfo info = dbHelper.queryTask(downloadId);
                    if (info != null) {
                        removeStored(downloadId, info);
                    }
                }
            });

        }
    }

    /**
     * Removes a task that is not running: reports status 6 through onRemoved, drops its record and
     * deletes its file.
     */
    private void removeStored(String downloadId, TaskDBInfo info) {
        TaskInfo taskInfo = TaskInfo.taskDBInfo2TaskInfo(info, gson);
        taskInfo.setCurrentStatus(6);
        // onRemoved drops the key from finishedKeys and dbTaskCache before the listeners hear of
        // it; the record with status 6 is saved only after that.
        dispatcher.onRemoved(taskInfo);
        serviceConnector.saveTask(taskInfo);
        DownloadUtils.deleteDownloadFile(context, downloadId);
    }

    /**
     * 异步获取所有下载存储的信息列表
     *
     * @param type ParameterizedType
     * @param <T>  exs
     */
    public <T> void queryAllAsync(final Type type, final ResultCallback<List<TaskInfo<T>>> callback) {
        // Queued behind any earlier db job, including a pending 32-second resume wait; the
        // callback runs on the db thread.
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<TaskInfo<T>> tasks = queryAll(type);
                callback.onResult(tasks);
            }
        });
    }

    /**
     * 取消任务集合
     *
     * @param downloadIds ids
     */
    public void cancelTasks(List<String> downloadIds) {
        // Each id goes through cancelTask on its own, with its own restoreIfNeeded check and, when
        // needed, its own database lookup.
        for (String id : downloadIds) {
            cancelTask(id);
        }
    }

    /**
     * 将一个任务加入下载队列
     *
     * @param request message
     * @param <T>     exs
     * @return 是否已开始
     */
    public <T> boolean enqueue(TaskRequest<T> request) {
        // startTask returns null when byService conflicts, space is short, the package is already
        // installed or the file already holds totalSize bytes.
        DownloadTask<T> task = startTask(request, null);
        if (task != null) {
            // Mode 0 is set whatever mode the builder gave, so a builder mode of 3 only changes
            // which checks startTask runs.
            task.getRequest().setMode(0);
            task.apply();
            return true;
        } else if (runningTasks.isEmpty()) {
            // Nothing was started and nothing is running, so onQueueEmpty turns autoResume back
            // on, which undoes the reset in startTask.
            this.dispatcher.onQueueEmpty();
            return false;
        }
        return false;
    }


    /**
     * 将一个任务加入下载队列 这里会包含具体的回调监听
     *
     * @param request  message
     * @param listener listener
     * @param <T>      exs
     * @return 是否已加入
     */
    public <T> boolean enqueueWithListener(TaskRequest<T> request, DownloadListener<T> listener) {
        // The listener gets startTask's early-exit callbacks directly; when a task is created it
        // is attached to that task before apply.
        DownloadTask<T> task = startTask(request, listener);
        if (task != null) {
            task.getRequest().setMode(0);
            task.setListener(listener);
            task.apply();
            return true;
        } else if (runningTasks.isEmpty()) {
            this.dispatcher.onQueueEmpty();
            return false;
        }
        return false;
    }

    /**
     * 转换为可分发的pendingIntent
     *
     * @param request  请求封装
     * @param listener 监听器
     * @param <T>      exs
     * @return pendingIntent
     */
    public <T> PendingIntent createPendingIntent(TaskRequest<T> request, DownloadListener<T> listener) {
        // Sending it starts the task in DownloadService, whose updates reach the listener.
        File downloadFile = DownloadUtils.getDownloadFile(context, request.getResKey());
        // startTask is bypassed: no space, version or finished check runs and the task never
        // enters runningTasks.
        TaskInfo<T> info = buildTaskInfo(request, downloadFile, downloadFile.exists() ? downloadFile.length() : 0L);
        serviceConnector.watch(info, listener);
        Intent intent = new Intent(context, DownloadService.class).putExtra(DownloadService.EXTRA_TASK, info);
        // The request code is resKey's hash, so the same key yields the same PendingIntent and
        // FLAG_UPDATE_CURRENT replaces its task extra; FLAG_IMMUTABLE keeps senders from changing
        // the intent.
        return PendingIntent.getService(context, request.getResKey().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 获取已经完成的下载任务
     *
     * @param type Class
     * @param <T>  exs
     * @return 下载信息列表
     */
    @WorkerThread
    public <T> List<TaskInfo<T>> queryCompleted(Type type) {
        // Reads on the calling thread; queryCompletedAsync moves the same work onto dbExecutor.
        List<TaskInfo<T>> result = new ArrayList<>();
        List<TaskDBInfo> infoList = dbHelper.loadCompletedTasks();
        for (TaskDBInfo info : infoList) {
            result.add(TaskInfo.taskDBInfo2TaskInfo(info, type, gson));
        }
        return result;
    }

    /**
     * 取消所有任务
     */
    public void cancelAll() {
        // keySet is a live view of the ConcurrentHashMap; its iterator lets cancelTask remove
        // entries during the loop without a ConcurrentModificationException.
        Set<String> runTaskKeys = runningTasks.keySet();

        for (String key : runTaskKeys) {
            cancelTask(key);
        }
    }

    /**
     * 移除监听
     *
     * @param listener 监听器
     * @param <T>      exs
     */
    public <T> void removeListener(DownloadListener<T> listener) {
        // Removes one occurrence, so a listener that was added twice stays registered once.
        listeners.remove(listener);
    }

    /**
     * Reports status 11 through onUninstalled, then onQueueEmpty when nothing is running.
     */
    void markRemoved(TaskDBInfo info) {
        TaskInfo taskInfo = TaskInfo.taskDBInfo2TaskInfo(info, gson);
        taskInfo.setCurrentStatus(11);
        dispatcher.onUninstalled(taskInfo);
        if (runningTasks.isEmpty()) {
            this.dispatcher.onQueueEmpty();
        }
    }

    /**
     * 暂停或者停用对应的任务
     *
     * @param downloadId 下载ID
     */
    public void pauseTask(final String downloadId) {
        // Only running tasks are paused, unlike cancelTask, which also handles stored records; the
        // task leaves runningTasks before it is applied in mode 1.
        restoreIfNeeded();
        DownloadTask task = runningTasks.remove(downloadId);
        if (task != null) {
            task.getRequest().setMode(1);
            task.apply();
        }
    }

    /**
     * 异步获取已经完成的下载任务
     *
     * @param type Class
     */
    public <T> void queryCompletedAsync(final Type type, final ResultCallback<List<TaskInfo<T>>> callback) {
        // The callback runs on the db thread after any jobs queued earlier.
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<TaskInfo<T>> result = queryCompleted(type);
                callback.onResult(result);
            }
        });
    }

    /**
     * 暂停任务集合
     *
     * @param downloadIds ids
     */
    public void pauseTasks(List<String> downloadIds) {
        // Each id is paused on its own; ids that are not running are ignored.
        for (String id : downloadIds) {
            pauseTask(id);
        }
    }

    /**
     * 获取未完成的下载任务
     *
     * @param type Class
     * @param <T>  exs
     * @return 下载信息列表
     */
    @WorkerThread
    public <T> List<TaskInfo<T>> queryUnfinished(Type type) {
        // Reads on the calling thread; queryUnfinishedAsync moves the same work onto dbExecutor.
        List<TaskInfo<T>> result = new ArrayList<>();
        List<TaskDBInfo> infoList = dbHelper.loadUnfinishedTasks();
        for (TaskDBInfo info : infoList) {
            result.add(TaskInfo.taskDBInfo2TaskInfo(info, type, gson));
        }
        return result;
    }

    /**
     * 暂停所有任务
     */
    public void pauseAll() {
        // Same live key view as cancelAll; each pauseTask removes its key while the iteration
        // continues.
        Set<String> pauseTaskKeys = runningTasks.keySet();
        for (String key : pauseTaskKeys) {
            pauseTask(key);
        }
    }

    /**
     * 异步获取未完成的下载任务
     *
     * @param type Class
     */
    public <T> void queryUnfinishedAsync(final Type type, final ResultCallback<List<TaskInfo<T>>> callback) {
        // The callback runs on the db thread after any jobs queued earlier.
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<TaskInfo<T>> result = queryUnfinished(type);
                callback.onResult(result);
            }
        });
    }

    /**
     * 列出所有的任务
     *
     * @return tasks
     */
    @WorkerThread
    public <T> List<TaskInfo<T>> listAllTasks() {
        // Unlike queryAll, uses the conversion overload that takes no Type; restoreTasksFromDb
        // reads its tasks through this method.
        List<TaskInfo<T>> result = new ArrayList<>();
        List<TaskDBInfo> infoList = dbHelper.loadAllTasks();
        for (TaskDBInfo info : infoList) {
            result.add(TaskInfo.taskDBInfo2TaskInfo(info, gson));
        }
        return result;
    }

    /**
     * 获取所有存储中的下载任务，必要时先修复数据库
     *
     * @return 所有下载任务
     */
    @WorkerThread
    public <T> List<TaskInfo<T>> queryStoredTasks(Type type) {
        // Runs the same repair as restoreTasks, correctDBError and then migrateOldTasks, on the
        // calling thread while no repair has succeeded and autoResume is on.
        if (!restored && autoResume) {
            restored = serviceConnector.correctDBError();
            if (!restored) {
                restored = dbHelper.migrateOldTasks(context);
            }
        }
        List<TaskDBInfo> taskInfos = dbHelper.loadAllTasks();
        List<TaskInfo<T>> result = new ArrayList<>();
        for (TaskDBInfo info : taskInfos) {
            result.add(TaskInfo.taskDBInfo2TaskInfo(info, type, gson));
        }
        return result;
    }

    /**
     * 异步获取所有存储中的下载任务
     */
    public <T> void queryStoredTasksAsync(final Type type, final ResultCallback<List<TaskInfo<T>>> callback) {
        // The callback runs on the db thread, after any repair this call has to do.
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<TaskInfo<T>> result = queryStoredTasks(type);
                callback.onResult(result);
            }
        });
    }

    /**
     * 通知任务管理器网络已可用
     */
    public void onNetworkAvailable() {
        // online is only written here and in the dispatcher and resume check; resuming depends on
        // autoResume alone.
        online = true;
        // 恢复下载
        if (autoResume) {
            // Each call queues another 32-second wait on the db thread, and these waits run one
            // after another.
            scheduleResumeCheck();
        }
    }

    /**
     * 监听器调度管理器
     */
    private class ListenerDispatcher implements DownloadListener {

        /**
         * Besides notifying listeners, turns autoResume back on and either schedules a resume
         * check or records that the device is offline.
         */
        @Override
        public void onQueueEmpty() {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onQueueEmpty();
                }
            }

            autoResume = true;

            if (DownloadUtils.isNetworkAvailable(context)) {
                scheduleResumeCheck();
            } else {
                online = false;
            }
        }

        @Override
        public void onEnqueued(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onEnqueued(task);
                }
            }
        }

        @Override
        public void onUpdated(TaskInfo task) {
            // Keeps dbTaskCache current with each update, so later lookups by resKey see the
            // latest reported state without going to the database.
            dbTaskCache.put(task.getResKey(), TaskInfo.taskInfo2TaskDBInfo(task));
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onUpdated(task);
                }
            }
        }

        @Override
        public void onProgress(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onProgress(task);
                }
            }
        }

        @Override
        public void onWaiting(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onWaiting(task);
                }
            }
        }

        @Override
        public void onError(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onError(task);
                }
            }
        }

        @Override
        public void onPaused(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onPaused(task);
                }
            }
        }

        @Override
        public void onStarted(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onStarted(task);
                }
            }
        }

        @Override
        public void onRetrying(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onRetrying(task);
                }
            }
        }

        @Override
        public void onConnecting(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onConnecting(task);
                }
            }
        }

        @Override
        public void onRemoved(TaskInfo task) {
            // Removed from finishedKeys and dbTaskCache before listeners hear of it, so a lookup
            // made from a listener no longer finds the task.
            String taskKey = task.getResKey();
            finishedKeys.remove(taskKey);
            dbTaskCache.remove(taskKey);
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onRemoved(task);
                }
            }
        }

        @Override
        public void onCancelled(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onCancelled(task);
                }
            }
        }

        @Override
        public void onFinished(TaskInfo task) {
            String key = task.getResKey();
            // Added only when absent, so a key that finishes twice is listed once.
            if (!finishedKeys.contains(key)) {
                finishedKeys.add(key);
            }
            // A finished task leaves runningTasks, so its size no longer counts in hasEnoughSpace
            // and the queue can become empty.
            runningTasks.remove(task.getResKey());
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onFinished(task);
                }
            }
        }

        @Override
        public void onCompleted(TaskInfo task) {
            // Only non-empty package names are queued; completed tasks are not taken out of
            // runningTasks here.
            String pkg = task.getPackageName();
            if (!TextUtils.isEmpty(pkg)) {
                pendingPackages.add(pkg);
            }
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onCompleted(task);
                }
            }
        }

        @Override
        public void onUninstalled(TaskInfo task) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onUninstalled(task);
                }
            }
        }

        @Override
        public void onDropped(TaskInfo task) {
            // A dropped task leaves runningTasks just as a finished one does.
            runningTasks.remove(task.getResKey());
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onDropped(task);
                }
            }
        }

    }

    /**
     * Maps package broadcasts to stored tasks by package name: added or replaced reports status 10
     * through onCompleted, and removed reports status 11 through onUninstalled. Packages without a
     * stored task are ignored.
     */
    private class PackageChangeReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            // The intent data is a package: URI, and its scheme-specific part is the package name.
            String pkg = intent.getData().getSchemeSpecificPart();

            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {

                // queryByPackage runs on the main thread, within onReceive.
                TaskDBInfo info = dbHelper.queryByPackage(pkg);

                if (info != null) {
                    TaskInfo taskInfo = TaskInfo.taskDBInfo2TaskInfo(info, gson);
                    taskInfo.setCurrentStatus(10);
                    // 安装成功 回调
                    dispatcher.onCompleted(taskInfo);
                }

            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {

                TaskDBInfo info = dbHelper.queryByPackage(pkg);
                if (info != null) {
                    TaskInfo taskInfo = TaskInfo.taskDBInfo2TaskInfo(info, gson);
                    taskInfo.setCurrentStatus(10);
                    // 安装成功 回调
                    dispatcher.onCompleted(taskInfo);
                }

            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {

                TaskDBInfo info = dbHelper.queryByPackage(pkg);
                if (info != null) {
                    // 卸载成功 回调
                    TaskInfo taskInfo = TaskInfo.taskDBInfo2TaskInfo(info, gson);
                    taskInfo.setCurrentStatus(11);
                    dispatcher.onUninstalled(taskInfo);
                }
            }

        }
    }

    /**
     * 结果回调
     *
     * @param <T> 模板
     */
    public interface ResultCallback<T> {
        /**
         * The async query methods call this on the db thread.
         */
        void onResult(T result);
    }

}
