/*
 * Describes one download: its url, resKey, an optional tag with its Type, the package name and
 * version code used for install checks, its total size, and flags for service hosting and Wi-Fi
 * retry. Requests come only from TaskRequestBuilder, whose subclass's generic argument supplies
 * the tag type. After build, mode is the only field that changes, through the package-private
 * setMode. Equality and hashing depend on resKey alone.
 */
package com.jalmetro.download.api;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 当前为下载的创建内容
 * ex：待下载文件的key/唯一key/url/标签tag
 *
 * @param <T> Tag模型
 */
@SuppressWarnings("all")
public class TaskRequest<T> {
    // 操作模式
    private int mode;
    // url地址
    private String url;
    // 待存储的下载key
    private String resKey;
    // 标签内容
    private T tag;

    /**
     * Generic type of tag, used to write the tag as JSON; null when the builder could not read
     * one.
     */
    private Type tagType;
    /**
     * 是否使用托管型service
     */
    private boolean byService;
    /**
     * Defaults to false in the builder and is copied into stored task info, so it survives a
     * restore.
     */
    private boolean wifiAutoRetry;
    /**
     * 安装包的包名
     */
    private String packageName;
    /**
     * 总大小
     */
    private long totalSize;
    /**
     * 版本代码
     */
    private int versionCode;

    /**
     * Private, so instances come only from TaskRequestBuilder.build.
     */
    private TaskRequest() {
    }

    /**
     * 获取当前任务存储ResKey
     *
     * @return ResKey
     */
    public String getResKey() {
        return resKey;
    }

    /**
     * 设置当前的下载模式
     *
     * @param mode downloadMode
     */
    void setMode(int mode) {
        // DownloadManager sets 0 before starting a task, 1 before pausing and 2 before cancelling,
        // then applies it.
        this.mode = mode;
    }

    /**
     * 获取请求URL地址
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取当前的标签
     *
     * @return tag
     */
    public T getTag() {
        return tag;
    }

    /**
     * 是否在一个托管型Service中执行
     *
     * @return true：是 false：否
     */
    public boolean isByService() {
        return byService;
    }

    /**
     * WiFi下是否自动重试
     *
     * @return true/false
     */
    public boolean isWifiAutoRetry() {
        return wifiAutoRetry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskRequest request = (TaskRequest) o;

        // Only resKey is compared, so two requests for the same key with different urls or tags
        // are equal, and two null keys are equal too.
        return resKey != null ? resKey.equals(request.resKey) : request.resKey == null;
    }

    @Override
    public int hashCode() {
        // Follows equals: a null key hashes to 0 and equal keys give equal hashes.
        return resKey != null ? resKey.hashCode() : 0;
    }

    /**
     * 获取当前的包名
     *
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取当前操作模式
     *
     * @return 操作模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取当前Tag类型
     *
     * @return 类型
     */
    public Type getTagType() {
        return tagType;
    }

    /**
     * 获取当前总大小
     *
     * @return 当前大小
     */
    public long getTotalSize() {
        return totalSize;
    }

    /**
     * 获取当前版本号
     *
     * @return 版本号
     */
    public int getVersionCode() {
        // -1 unless set; DownloadManager's version checks only act on positive values.
        return versionCode;
    }

    /**
     * Abstract, so callers must subclass it, usually anonymously with {}; that subclass records
     * the type argument the constructor reads.
     */
    public static abstract class TaskRequestBuilder<T> {
        private String url;
        private String resKey;
        private String packageName;
        /**
         * Copied into the request's mode; DownloadManager skips its installed and
         * already-downloaded checks for 3, then overwrites the mode with 0 when enqueueing.
         */
        private int modeValue = 0;
        private T tag;
        private Type tagType;
        /**
         * Defaults to true; a running task is only replaced by a request with the same value.
         */
        private boolean byService = true;
        private boolean wifiAutoRetry = false;
        private long totalSize;
        /**
         * -1 means no version is given, so startTask neither compares it with the stored record
         * nor treats an installed package as up to date.
         */
        private int versionCode = -1;

        public TaskRequestBuilder() {
            // For new TaskRequestBuilder<Map<String, Object>>() {} the generic superclass is
            // TaskRequestBuilder<Map<String, Object>>, so tagType becomes Map<String, Object>; a
            // raw subclass leaves it null.
            Type superType = getClass().getGenericSuperclass();
            if (null != superType && superType instanceof ParameterizedType) {
                tagType = ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }

        /**
         * 设置当前的模式
         *
         * @param mode mode
         * @return TaskRequestBuilder<T>
         */
        public TaskRequestBuilder withMode(int mode) {
            this.modeValue = mode;
            return this;
        }

        /**
         * 设置文件的总大小
         *
         * @param totalSize 总大小
         * @return TaskRequestBuilder<T>
         */
        public TaskRequestBuilder withTotalSize(long totalSize) {
            // At the default 0, DownloadManager computes no progress, skips the size-mismatch test
            // and never treats the file as already downloaded.
            this.totalSize = totalSize;
            return this;
        }

        /**
         * 添加的tag
         *
         * @param tag tag
         * @return TaskRequestBuilder<T>
         */
        public TaskRequestBuilder withTag(T tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 指定待存储服务的key
         *
         * @param resKey resKey
         * @return TaskRequestBuilder<T>
         */
        public TaskRequestBuilder withResKey(String resKey) {
            this.resKey = resKey;
            return this;
        }

        /**
         * 设置标签的类型
         *
         * @param tagType tagType
         * @return TaskRequestBuilder<T>
         */
        TaskRequestBuilder withTagType(Type tagType) {
            // Package-private: used when a request is rebuilt from a stored task, replacing the
            // type read in the constructor.
            this.tagType = tagType;
            return this;
        }

        /**
         * 设置当前任务是否托管于服务中
         *
         * @param byService 是否以服务进行托管
         * @return TaskRequestBuilder<T>
         */
        public TaskRequestBuilder withByService(boolean byService) {
            this.byService = byService;
            return this;
        }

        /**
         * 设置WiFi下是否自动重试
         *
         * @param wifiAutoRetry true/false
         * @return TaskRequestBuilder<T>
         */
        public TaskRequestBuilder withWifiAutoRetry(boolean wifiAutoRetry) {
            this.wifiAutoRetry = wifiAutoRetry;
            return this;
        }

        /**
         * 设置下载地址
         *
         * @param url URL
         * @return TaskRequestBuilder<T>
         */
        public TaskRequestBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 设置包名，用于对比已安装版本
         *
         * @param packageName 包名
         * @return TaskRequestBuilder<T>
         */
        public TaskRequestBuilder withPackageName(String packageName) {
            // Used to look up the installed version and to match package install and removal
            // broadcasts.
            this.packageName = packageName;
            return this;
        }

        /**
         * 设置当前的版本号
         *
         * @param versionCode versionCode
         * @return TaskRequestBuilder<T>
         */
        public TaskRequestBuilder withVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        /**
         * build
         *
         * @return TaskRequest<T>
         */
        public TaskRequest build() {
            // Each call makes a new request from the builder's current values, so one builder can
            // produce several requests; references are copied, so the tag object itself is shared.
            TaskRequest request = new TaskRequest();

            request.resKey = this.resKey;
            request.url = this.url;
            request.byService = this.byService;
            request.wifiAutoRetry = this.wifiAutoRetry;
            request.packageName = this.packageName;
            request.mode = this.modeValue;
            request.tag = this.tag;
            request.tagType = this.tagType;
            request.totalSize = this.totalSize;
            request.versionCode = this.versionCode;
            return request;
        }

    }
}
