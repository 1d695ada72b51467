package com.netease.mpay.task;

import com.netease.mpay.task.base.TaskCallback;

/**
 * Hands a role submit's result to its SubmitCallback, with the query result the task sent.
 */
class SubmitCallbackAdapter implements TaskCallback {

    final RoleSubmitTask task;

    SubmitCallbackAdapter(RoleSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Object result) {
        task.listener.onSuccess(task.queryResult);
    }

    @Override
    public void onFailed(TaskCallback.ErrorType error, String message) {
        task.listener.onFailed(task.queryResult, error, message);
    }
}
