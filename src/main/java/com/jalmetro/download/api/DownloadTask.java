/*
 * Holds one request together with the TaskInfo and listener it applies to. apply sends the
 * request's mode either through the service connector or through the in-app handler, chosen by the
 * request's byService flag.
 */
package com.jalmetro.download.api;

import com.jalmetro.download.bean.TaskInfo;

/**
 * A request with its task, applied by the mode the manager set on the request: through
 * DownloadService when the request is byService, else by the in-app handler.
 *
 * @param <T> 标签类型
 */
public class DownloadTask<T> {
    private final TaskRequest<T> request;
    private final DownloadApi scheduler;
    private final ServiceConnector serviceConnector;
    private final TaskInfo<T> info;
    /**
     * Stays null unless setListener was called, and is passed on as it is.
     */
    private DownloadListener<T> listener;

    DownloadTask(TaskRequest<T> request, DownloadApi scheduler, ServiceConnector serviceConnector, TaskInfo<T> info) {
        this.request = request;
        this.scheduler = scheduler;
        this.serviceConnector = serviceConnector;
        this.info = info;
    }

    public TaskRequest<T> getRequest() {
        return request;
    }

    void setListener(DownloadListener<T> listener) {
        this.listener = listener;
    }

    void apply() {
        if (request.isByService()) {
            serviceConnector.request(request.getMode(), info, listener);
        } else {
            // The connector is set on the scheduler on every apply, before the in-app handler gets
            // the request.
            scheduler.setServiceClient(serviceConnector).request(request.getMode(), info, listener);
        }
    }
}
