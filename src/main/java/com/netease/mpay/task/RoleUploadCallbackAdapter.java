package com.netease.mpay.task;

import com.netease.mpay.server.response.RoleInfoResponse;
import com.netease.mpay.task.base.TaskCallback;

/**
 * Hands a role upload's result to its RoleUploadCallback, with the task's status message.
 */
class RoleUploadCallbackAdapter implements TaskCallback {

    final RoleUploadTask task;

    RoleUploadCallbackAdapter(RoleUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Object result) {
        task.callback.onUploaded((RoleInfoResponse) result, task.statusMessage);
    }

    @Override
    public void onFailed(TaskCallback.ErrorType error, String message) {
        task.callback.onError(error, task.statusMessage, message);
    }
}
