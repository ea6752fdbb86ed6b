package com.jalmetro.download;

import com.jalmetro.download.ICallback;
import com.jalmetro.download.bean.TaskInfo;

/** What ServiceConnector asks of DownloadService. */
interface IRequest {
    void registerAll(ICallback callback);
    void unRegisterAll();
    /** requestId is the request mode: 0 start or resume, 1 pause, 2 cancel. */
    void request(int requestId, in TaskInfo info);
    void requestOperateDB(in TaskInfo info);
    void correctDBErrorStatus();
}
