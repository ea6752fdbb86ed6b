/*
 * Carries one download task between three forms: an Android Parcel, a TaskDBInfo row for the
 * database, and the live object that holds the decoded tag. The parcel and the row keep only the
 * tag's class name and JSON text. writeToParcel and copyInto pass that text along unchanged, and
 * only taskDBInfo2TaskInfo turns it back into tag and tagType with Gson. A new instance and one
 * read from a row with no version both get versionCode -1.
 */
package com.jalmetro.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.jalmetro.download.db.bean.TaskDBInfo;

import java.lang.reflect.Type;

/**
 * The state of one download task as listeners, the service and the database see it. The tag
 * travels as JSON (tagJson, tagClassName); tag and tagType are attached again on this side.
 *
 * @param <T> 标签类型
 */
public class TaskInfo<T> implements Parcelable {
    private String resKey;
    private String url;
    private String filePath;
    private long currentSize;
    private long totalSize;
    private int progress;
    private int currentStatus;
    /**
     * -1 marks an unknown version, and taskDBInfo2TaskInfo also maps a null column to -1.
     */
    private int versionCode = -1;
    private boolean byService;
    private boolean wifiAutoRetry;
    private String packageName;
    private String tagClassName;
    private String tagJson;
    /**
     * The tag is transient and not written to the parcel, so a copy made through the Parcel or the
     * database has a null tag until it is rebuilt from tagJson. Being transient also keeps Gson
     * from writing it if the whole TaskInfo is turned into JSON.
     */
    private transient T tag;
    private transient Type tagType;

    public TaskInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field in
     * one and not the other shifts every later value. Booleans travel as ints, and any nonzero
     * value means true.
     */
    protected TaskInfo(Parcel in) {
        resKey = in.readString();
        url = in.readString();
        filePath = in.readString();
        currentSize = in.readLong();
        totalSize = in.readLong();
        progress = in.readInt();
        currentStatus = in.readInt();
        versionCode = in.readInt();
        byService = in.readInt() != 0;
        wifiAutoRetry = in.readInt() != 0;
        packageName = in.readString();
        tagClassName = in.readString();
        tagJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resKey);
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeLong(currentSize);
        dest.writeLong(totalSize);
        dest.writeInt(progress);
        dest.writeInt(currentStatus);
        dest.writeInt(versionCode);
        dest.writeInt(byService ? 1 : 0);
        dest.writeInt(wifiAutoRetry ? 1 : 0);
        dest.writeString(packageName);
        dest.writeString(tagClassName);
        dest.writeString(tagJson);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds a Parcelable's factory through the field named CREATOR. The TaskInfo it builds
     * is raw and has a null tag.
     */
    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            return new TaskInfo(in);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    /**
     * Reads the tag back with the given type, or with the stored class name when type is null.
     */
    @SuppressWarnings("unchecked")
    public static <T> TaskInfo<T> taskDBInfo2TaskInfo(TaskDBInfo db, Type type, Gson gson) {
        TaskInfo<T> info = new TaskInfo<>();
        info.resKey = db.getResKey();
        info.url = db.getUrl();
        info.filePath = db.getFilePath();
        // A null column falls back to the defaults a new TaskInfo has: 0 for the sizes, progress
        // and status, -1 for the version, and false for the flags.
        info.currentSize = db.getCurrentSize() == null ? 0 : db.getCurrentSize();
        info.totalSize = db.getTotalSize() == null ? 0 : db.getTotalSize();
        info.progress = db.getProgress() == null ? 0 : db.getProgress();
        info.currentStatus = db.getCurrentStatus() == null ? 0 : db.getCurrentStatus();
        info.versionCode = db.getVersionCode() == null ? -1 : db.getVersionCode();
        info.byService = db.getByService() != null && db.getByService();
        info.wifiAutoRetry = db.getWifiAutoRetry() != null && db.getWifiAutoRetry();
        info.packageName = db.getPackageName();
        info.tagClassName = db.getTagClassName();
        info.tagJson = db.getTagJson();
        try {
            // A type passed by the caller takes priority over the stored class name. Class.forName
            // gives only a raw class, so a generic tag such as a list comes back without its
            // element type unless the caller passes a full Type.
            if (type == null && info.tagClassName != null) {
                type = Class.forName(info.tagClassName);
            }
            // Both a type and JSON are needed. With JSON but no type, or a type but no JSON, tag
            // and tagType stay null while the other fields are still filled.
            if (type != null && info.tagJson != null) {
                info.tag = (T) gson.fromJson(info.tagJson, type);
                info.tagType = type;
            }
        } catch (ClassNotFoundException | RuntimeException e) {
            // A tag that no longer reads leaves the task without one.
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Same as passing a null type, so the stored class name decides how the tag is read.
     */
    public static <T> TaskInfo<T> taskDBInfo2TaskInfo(TaskDBInfo db, Gson gson) {
        return taskDBInfo2TaskInfo(db, null, gson);
    }

    /**
     * Builds a fresh record; copyInto updates one that is already loaded.
     */
    public static TaskDBInfo taskInfo2TaskDBInfo(TaskInfo info) {
        return copyInto(info, new TaskDBInfo());
    }

    /** Writes the task's stored fields into an existing record and returns it. */
    public static TaskDBInfo copyInto(TaskInfo info, TaskDBInfo db) {
        // Only tagClassName and tagJson reach the record. An object set with setTag is not turned
        // into JSON here, so it is stored only if tagJson was set to match it.
        db.setResKey(info.resKey);
        db.setUrl(info.url);
        db.setFilePath(info.filePath);
        db.setCurrentSize(info.currentSize);
        db.setTotalSize(info.totalSize);
        db.setProgress(info.progress);
        db.setCurrentStatus(info.currentStatus);
        db.setVersionCode(info.versionCode);
        db.setByService(info.byService);
        db.setWifiAutoRetry(info.wifiAutoRetry);
        db.setPackageName(info.packageName);
        db.setTagClassName(info.tagClassName);
        db.setTagJson(info.tagJson);
        return db;
    }

    public String getResKey() {
        return resKey;
    }

    public void setResKey(String resKey) {
        this.resKey = resKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(Long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isByService() {
        return byService;
    }

    public void setByService(boolean byService) {
        this.byService = byService;
    }

    public boolean isWifiAutoRetry() {
        return wifiAutoRetry;
    }

    public void setWifiAutoRetry(boolean wifiAutoRetry) {
        this.wifiAutoRetry = wifiAutoRetry;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * These two setters decide what gets persisted; setTag alone changes neither of them.
     */
    public void setTagClassName(String tagClassName) {
        this.tagClassName = tagClassName;
    }

    public void setTagJson(String tagJson) {
        this.tagJson = tagJson;
    }

    /**
     * Null unless it was set here or rebuilt by taskDBInfo2TaskInfo.
     */
    public T getTag() {
        return tag;
    }

    public void setTag(T tag) {
        this.tag = tag;
    }

    public Type getTagType() {
        return tagType;
    }

    public void setTagType(Type tagType) {
        this.tagType = tagType;
    }
}
