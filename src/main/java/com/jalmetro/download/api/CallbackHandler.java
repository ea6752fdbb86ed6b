/*
 * Extends RequestHandler with the remote callback used by the service side.
 */
package com.jalmetro.download.api;

import com.jalmetro.download.ICallback;

/**
 * A RequestHandler that reports to a remote ICallback.
 */
public interface CallbackHandler extends RequestHandler {
    void setCallback(ICallback callback);
}
