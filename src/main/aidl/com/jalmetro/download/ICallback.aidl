package com.jalmetro.download;

import com.jalmetro.download.bean.TaskInfo;

/** How DownloadService reports task updates back to ServiceConnector. */
interface ICallback {
    void onCall(in TaskInfo info);
    void onHaveNoTask();
}
