package com.netease.mpay.task;

import android.content.DialogInterface;

/**
 * Abort on the failed-check dialog: the dialog closes and the login goes no further.
 */
class SecurityAbortListener implements DialogInterface.OnClickListener {

    final SecurityStateLogin.SecurityStateCallback callback;

    SecurityAbortListener(SecurityStateLogin.SecurityStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
