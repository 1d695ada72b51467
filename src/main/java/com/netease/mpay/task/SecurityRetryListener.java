/*
 * Retries the failed security check: each click starts a new SecurityStateQuery built from what
 * the callback holds.
 */
package com.netease.mpay.task;

import android.content.DialogInterface;

/**
 * Retry on the failed-check dialog: runs the same security check again.
 */
class SecurityRetryListener implements DialogInterface.OnClickListener {

    final SecurityStateLogin.SecurityStateCallback callback;

    SecurityRetryListener(SecurityStateLogin.SecurityStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback is also the new task's listener, so it hears the retry's result.
        new SecurityStateQuery(callback.activity, callback.account, callback.password, callback.session, callback)
                .execute();
    }
}
