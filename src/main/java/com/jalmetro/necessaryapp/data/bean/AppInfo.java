/*
 * Flat holder that Gson fills by reflection, setting fields directly. A field that has only a
 * setter and no getter still receives its JSON value, and renaming a field changes which JSON key
 * fills it. All store values are strings, including size, download count and version code, so they
 * must be parsed before any arithmetic or comparison.
 */
package com.jalmetro.necessaryapp.data.bean;

/**
 * One app as the screens show it: store data, download state and where it was listed. Gson
 * reads it from the config's appList by these field names.
 */
public class AppInfo {

    private String appName;
    private String appSize;
    private String author;
    private String classId;
    private String className;
    private String description;
    private String downloadNum;
    private String downloadUrl;
    private String iconUrl;
    private String iconBigUrl;
    private String id;
    private String imgUrl;
    private String incomePattern;
    private String md5Code;
    private String packageName;
    private String resourceId;
    private String sdkVersion;
    /**
     * A string here, unlike the int versionCode in TaskInfo, so it must be parsed before any
     * numeric comparison.
     */
    private String versionCode;
    private String versionName;
    private String whatsNews;
    /**
     * Download state as an int. It stays 0 when the JSON has no such key, because Gson leaves
     * primitive fields at their default.
     */
    private int status;
    /**
     * Download progress shown along with status; also 0 when it was never set.
     */
    private int progress;
    /**
     * Name of the list the app came from; null when Gson finds no matching key.
     */
    private String board;
    /**
     * Position in its list. A value of 0 means either the first entry or a position that was never
     * set.
     */
    private int index;
    /**
     * Path of the downloaded package file; null until it is set.
     */
    private String apkFilePath;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(String downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconBigUrl() {
        return iconBigUrl;
    }

    public void setIconBigUrl(String iconBigUrl) {
        this.iconBigUrl = iconBigUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIncomePattern() {
        return incomePattern;
    }

    public void setIncomePattern(String incomePattern) {
        this.incomePattern = incomePattern;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWhatsNews(String whatsNews) {
        this.whatsNews = whatsNews;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }
}
