/*
 * Holds one row of the task table, one field per column, for TaskDBInfoDao to fill and write and
 * for TaskInfo to convert. read keeps a SQL NULL as null here, and insertOrReplace writes null
 * back as NULL. TaskInfo.taskDBInfo2TaskInfo is the only place where null becomes 0, -1 or false.
 */
package com.jalmetro.download.db.bean;

/**
 * One row of the task table. Fields are boxed, so a column that was never written reads null.
 */
public class TaskDBInfo {
    /**
     * This is the table's primary key, so insertOrReplace replaces any row that has the same key.
     */
    private String resKey;
    private String url;
    private String filePath;
    private Long currentSize;
    private Long totalSize;
    private Integer progress;
    private Integer currentStatus;
    /**
     * TaskInfo reads null here as -1, not 0.
     */
    private Integer versionCode;
    /**
     * Stored as 1 or 0 in an INTEGER column, and read maps any nonzero value to true. A null value
     * reaches TaskInfo as false.
     */
    private Boolean byService;
    private Boolean wifiAutoRetry;
    private String packageName;
    private String tagClassName;
    /**
     * The tag's JSON text; it is paired with tagClassName to rebuild the tag when no type is
     * given.
     */
    private String tagJson;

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

    public Long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(Long currentSize) {
        this.currentSize = currentSize;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(Integer currentStatus) {
        this.currentStatus = currentStatus;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public Boolean getByService() {
        return byService;
    }

    public void setByService(Boolean byService) {
        this.byService = byService;
    }

    public Boolean getWifiAutoRetry() {
        return wifiAutoRetry;
    }

    public void setWifiAutoRetry(Boolean wifiAutoRetry) {
        this.wifiAutoRetry = wifiAutoRetry;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTagClassName() {
        return tagClassName;
    }

    public void setTagClassName(String tagClassName) {
        this.tagClassName = tagClassName;
    }

    public String getTagJson() {
        return tagJson;
    }

    public void setTagJson(String tagJson) {
        this.tagJson = tagJson;
    }
}
