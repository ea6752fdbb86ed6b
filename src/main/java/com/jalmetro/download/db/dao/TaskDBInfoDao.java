/*
 * Reads and writes TaskDBInfo rows in a single SQLite table keyed by RES_KEY, using a database
 * that the caller opens and owns. createTable has to run before the other methods. insertOrReplace
 * writes a whole row, query maps rows back through read, and updateStatus and deleteByKey change
 * rows in place.
 */
package com.jalmetro.download.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalmetro.download.db.bean.TaskDBInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL for the task table; every value goes in as a parameter.
 */
public class TaskDBInfoDao {
    public static final String TABLE = "TASK_DBINFO";
    /**
     * This is the projection used by query. read takes values by position, so the order here must
     * match the indexes 0 to 12 used there.
     */
    private static final String[] COLUMNS = {"RES_KEY", "URL", "FILE_PATH", "CURRENT_SIZE", "TOTAL_SIZE",
            "PROGRESS", "CURRENT_STATUS", "VERSION_CODE", "BY_SERVICE", "WIFI_AUTO_RETRY", "PACKAGE_NAME",
            "TAG_CLASS_NAME", "TAG_JSON"};

    private final SQLiteDatabase db;

    public TaskDBInfoDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * IF NOT EXISTS leaves an existing table and its rows as they are, so calling this on every
     * open does not reset data.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (RES_KEY TEXT PRIMARY KEY, URL TEXT, FILE_PATH TEXT,"
                + " CURRENT_SIZE INTEGER, TOTAL_SIZE INTEGER, PROGRESS INTEGER, CURRENT_STATUS INTEGER,"
                + " VERSION_CODE INTEGER, BY_SERVICE INTEGER, WIFI_AUTO_RETRY INTEGER, PACKAGE_NAME TEXT,"
                + " TAG_CLASS_NAME TEXT, TAG_JSON TEXT)");
    }

    /**
     * Every column is written, so a null field replaces the stored value with NULL instead of
     * keeping the old one.
     */
    public void insertOrReplace(TaskDBInfo info) {
        ContentValues values = new ContentValues();
        values.put("RES_KEY", info.getResKey());
        values.put("URL", info.getUrl());
        values.put("FILE_PATH", info.getFilePath());
        values.put("CURRENT_SIZE", info.getCurrentSize());
        values.put("TOTAL_SIZE", info.getTotalSize());
        values.put("PROGRESS", info.getProgress());
        values.put("CURRENT_STATUS", info.getCurrentStatus());
        values.put("VERSION_CODE", info.getVersionCode());
        values.put("BY_SERVICE", info.getByService());
        values.put("WIFI_AUTO_RETRY", info.getWifiAutoRetry());
        values.put("PACKAGE_NAME", info.getPackageName());
        values.put("TAG_CLASS_NAME", info.getTagClassName());
        values.put("TAG_JSON", info.getTagJson());
        // CONFLICT_REPLACE removes any row with the same RES_KEY and inserts this one, so the same
        // call both adds and updates.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteByKey(String resKey) {
        // Deleting a key that has no row changes nothing.
        db.delete(TABLE, "RES_KEY = ?", new String[]{resKey});
    }

    /** Rows matching a where clause with ? placeholders, or every row when where is null. */
    public List<TaskDBInfo> query(String where, String... args) {
        List<TaskDBInfo> result = new ArrayList<>();
        // Passing COLUMNS fixes the column order that read depends on. No ordering is requested,
        // so rows come back in whatever order SQLite returns them.
        Cursor c = db.query(TABLE, COLUMNS, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                result.add(read(c));
            }
        } finally {
            // Closed in finally so that an exception thrown inside read does not leave the cursor
            // open.
            c.close();
        }
        return result;
    }

    /** Sets every row whose status is one of "from" to the status "to". */
    public void updateStatus(int to, String... from) {
        ContentValues values = new ContentValues();
        values.put("CURRENT_STATUS", to);
        // Builds one placeholder per status. For example, from = {"2", "3"} gives CURRENT_STATUS
        // IN (?, ?), with the strings bound in that order.
        StringBuilder where = new StringBuilder("CURRENT_STATUS IN (");
        for (int i = 0; i < from.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
        }
        db.update(TABLE, values, where.append(")").toString(), from);
    }

    private static TaskDBInfo read(Cursor c) {
        TaskDBInfo info = new TaskDBInfo();
        info.setResKey(c.getString(0));
        info.setUrl(c.getString(1));
        info.setFilePath(c.getString(2));
        // isNull keeps a SQL NULL as null instead of letting getLong turn it into a number.
        info.setCurrentSize(c.isNull(3) ? null : c.getLong(3));
        info.setTotalSize(c.isNull(4) ? null : c.getLong(4));
        info.setProgress(c.isNull(5) ? null : c.getInt(5));
        info.setCurrentStatus(c.isNull(6) ? null : c.getInt(6));
        info.setVersionCode(c.isNull(7) ? null : c.getInt(7));
        // Booleans are stored as integers, and any nonzero value reads as true.
        info.setByService(c.isNull(8) ? null : c.getInt(8) != 0);
        info.setWifiAutoRetry(c.isNull(9) ? null : c.getInt(9) != 0);
        info.setPackageName(c.getString(10));
        info.setTagClassName(c.getString(11));
        info.setTagJson(c.getString(12));
        return info;
    }
}
