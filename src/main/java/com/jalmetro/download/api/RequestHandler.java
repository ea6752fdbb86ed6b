/*
 * Defines how a caller hands a task and a mode to a download handler, with listeners given per
 * request or set once.
 */
package com.jalmetro.download.api;

import com.jalmetro.download.bean.TaskInfo;

/**
 * Runs a request on a task: mode 0 starts or resumes it, 1 pauses it, 2 cancels it.
 */
public interface RequestHandler {
    void request(int mode, TaskInfo info, DownloadListener... listeners);

    void setListener(DownloadListener listener);
}
