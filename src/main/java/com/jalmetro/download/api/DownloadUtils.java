/*
 * Helps the download code with storage, network and package facts. It builds the path of a task's
 * file, reads free space, reads installed versions and checks connectivity. DbHelper is a lazily
 * created singleton per process that opens the database as soon as it is constructed. It queries
 * tasks by status and writes them through an executor, so writes leave the caller's thread.
 */
package com.jalmetro.download.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.download.db.bean.TaskDBInfo;
import com.jalmetro.download.db.dao.TaskDBInfoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Storage, network and package facts the download library needs, and its task database.
 */
public class DownloadUtils {

    /**
     * The file a task downloads into: downloads/KEY.apk in the app's external files when external
     * storage is mounted, else in its internal files.
     */
    public static File getDownloadFile(Context context, String key) {
        // The storage choice is made again on every call, so the path follows the mount state at
        // the moment of the call.
        File root = isExternalStorage() ? context.getExternalFilesDir(null) : context.getFilesDir();
        File dir = new File(root, "downloads");
        // Creates the folder on every call; the result of mkdirs is not checked.
        dir.mkdirs();
        return new File(dir, key + ".apk");
    }

    public static boolean deleteDownloadFile(Context context, String key) {
        // Returns false when there is no file to delete.
        return getDownloadFile(context, key).delete();
    }

    public static boolean isExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getExternalAvailableBytes() {
        // Counts only the bytes available to the app, not all free blocks.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getInternalAvailableBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /**
     * The installed version code of a package, or -1 when it is not installed.
     */
    public static int getInstalledVersionCode(Context context, String packageName) {
        try {
            // Flags 0 is enough, since only the version code is read.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Packages reported installed in this process; the manager adds to it as installs arrive.
     */
    public static List<String> loadPendingPackages(Context context) {
        // The context is unused, and a new empty list is returned on every call. A copy-on-write
        // list lets callers iterate while others add to it.
        return new CopyOnWriteArrayList<>();
    }

    /**
     * The task database, shared by the manager and DownloadService.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        /**
         * One per process; Host clears it through reflection between runs.
         */
        private static DbHelper instance;
        private final TaskDBInfoDao dao;

        private DbHelper(Context context) {
            super(context, "download_tasks.db", null, 1);
            // Opening the writable database here creates the file and runs onCreate the first
            // time.
            dao = new TaskDBInfoDao(getWritableDatabase());
        }

        public static synchronized DbHelper getInstance(Context context) {
            if (instance == null) {
                // Keeps the application context, so the singleton never holds on to an activity.
                instance = new DbHelper(context.getApplicationContext());
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            TaskDBInfoDao.createTable(db);
        }

        /**
         * The schema version is 1, so no upgrade runs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public TaskDBInfo queryTask(String resKey) {
            List<TaskDBInfo> list = dao.query("RES_KEY = ?", resKey);
            // Returns the first matching row, or null when there is none.
            return list.isEmpty() ? null : list.get(0);
        }

        public TaskDBInfo queryByPackage(String packageName) {
            List<TaskDBInfo> list = dao.query("PACKAGE_NAME = ?", packageName);
            return list.isEmpty() ? null : list.get(0);
        }

        public List<TaskDBInfo> loadAllTasks() {
            // With no selection, this returns every row.
            return dao.query(null);
        }

        /** Finished downloads: the file is complete (8), installed (10) or uninstalled (11). */
        public List<TaskDBInfo> loadCompletedTasks() {
            return dao.query("CURRENT_STATUS IN (?, ?, ?)", "8", "10", "11");
        }

        public List<TaskDBInfo> loadUnfinishedTasks() {
            // Statuses are bound as strings. Removed tasks (6) rarely show up here, because
            // saveTask deletes their rows.
            return dao.query("CURRENT_STATUS NOT IN (?, ?, ?)", "8", "10", "11");
        }

        public List<String> loadFinishedKeys() {
            List<String> keys = new CopyOnWriteArrayList<>();
            // Only status 8; installed (10) and uninstalled (11) tasks are left out.
            for (TaskDBInfo info : dao.query("CURRENT_STATUS = ?", "8")) {
                keys.add(info.getResKey());
            }
            return keys;
        }

        public Map<String, TaskDBInfo> loadCache(Map<String, TaskDBInfo> cache) {
            for (TaskDBInfo info : loadAllTasks()) {
                // Fills the given map and returns it; a later row with the same key replaces an
                // earlier one.
                cache.put(info.getResKey(), info);
            }
            return cache;
        }

        /**
         * Corrects tasks that a stopped process left running (1-5): they become errors (9), shown
         * as paused, which the resume check restarts (a task the user paused stays 7).
         */
        public boolean migrateOldTasks(Context context) {
            // One update covers all five statuses, and the method always returns true.
            dao.updateStatus(9, "1", "2", "3", "4", "5");
            return true;
        }

        /**
         * Writes the task into its record on the executor; a removed task (6) loses its record.
         */
        public void saveTask(final TaskInfo info, final TaskDBInfo record, Executor executor) {
            // The status and the row are taken on the calling thread, so the choice between delete
            // and write uses the status at the time of the call.
            final int status = info.getCurrentStatus();
            final TaskDBInfo row = TaskInfo.copyInto(info, record);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (status == 6) {
                        dao.deleteByKey(row.getResKey());
                    } else {
                        dao.insertOrReplace(row);
                    }
                }
            });
        }
    }
}
