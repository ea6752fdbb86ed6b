/*
 * Abstract response for one TaskRequest, fixed at construction: subclasses in this package report
 * status, finish state and content length, expose the body as an InputStream, and release it in
 * close.
 */
package com.jalmetro.download.api;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 就是专门处理响应的流文件用以写入
 *
 * @param <T> 标签类型
 */
@SuppressWarnings("all")
public abstract class ResponseBody<T> implements Closeable {

    private TaskRequest<T> request;

    ResponseBody(TaskRequest<T> request) {
        this.request = request;
    }

    public TaskRequest<T> getRequest() {
        return request;
    }

    public abstract boolean isFinished();

    public abstract int getStatus();

    @Override
    public abstract void close() throws IOException;

    public abstract InputStream openStream();

    public abstract long getContentLength();

}
