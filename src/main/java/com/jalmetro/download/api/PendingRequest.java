/*
 * Holds one download request, with its task, its listener and either a request id or a resource
 * key, so ServiceConnector can queue it while unbound and send it again later; equality looks only
 * at resKey.
 */
package com.jalmetro.download.api;

import com.jalmetro.download.bean.TaskInfo;

public class PendingRequest {
    TaskInfo info;
    int requestId;
    String resKey;
    DownloadListener listener;

    PendingRequest(int requestId, TaskInfo info, DownloadListener listener) {
        this.requestId = requestId;
        this.info = info;
        this.listener = listener;
    }

    PendingRequest(String resKey) {
        this.resKey = resKey;
    }

    PendingRequest(String resKey, TaskInfo info, DownloadListener listener) {
        this.resKey = resKey;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PendingRequest that = (PendingRequest) o;

        return resKey.equals(that.resKey);

    }
}
