package com.netease.mpay.task.base;

/**
 * Hears how a task ended, on the main thread.
 */
public interface TaskCallback {

    /** Why a task failed: no reply from the server, the server refused, or the SDK refused first. */
    enum ErrorType {
        NETWORK_ERROR, SERVER_ERROR, INVALID_STATE
    }

    void onResult(Object result);

    void onFailed(ErrorType error, String message);
}
