/*
 * Gives the handler for either path; DownloadTask takes the in-app one and DownloadService takes
 * the callback handler.
 */
package com.jalmetro.download.api;

import com.jalmetro.download.ICallback;

/**
 * The two ways a task runs: in the app (RequestHandler, reporting to a listener) or in
 * DownloadService (CallbackHandler, reporting to a remote callback).
 */
public interface DownloadApi {
    /**
     * Stores the connector and returns the handler that DownloadTask calls request on.
     */
    RequestHandler setServiceClient(ServiceConnector client);

    CallbackHandler getCallbackHandler();

    void setCallback(ICallback callback);

    void setListener(DownloadListener listener);
}
