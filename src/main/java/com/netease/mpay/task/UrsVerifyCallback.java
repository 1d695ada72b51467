package com.netease.mpay.task;

import com.netease.mpay.task.base.TaskCallback;

/**
 * Gives a password check's result to the dialog, which closes once the password is right, and to
 * the caller's callback.
 */
class UrsVerifyCallback implements UrsPasswordVerifyTask.Callback {

    final PasswordVerifyDialog owner;

    UrsVerifyCallback(PasswordVerifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onVerified(String account) {
        owner.widget.dismiss();
        owner.callback.onVerified(account);
    }

    @Override
    public void onFailed(TaskCallback.ErrorType error, String message) {
        owner.callback.onFailed(error, message);
    }

    @Override
    public void onCancelled() {
        owner.callback.onCancelled();
    }
}
