/*
 * Reacts to a password input dialog. Cancelling forwards to the callback's onCancelled, and a
 * non-empty password starts a UrsPasswordVerifyTask with the stored account, region, device id and
 * token. An empty entry only shows a toast asking for the password. The verification result is
 * sent to a UrsVerifyCallback built around this object, which is why the fields are
 * package-visible and final.
 */
package com.netease.mpay.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.PasswordInputDialog;
import com.netease.mpay.widget.R;

final class PasswordVerifyDialog implements PasswordInputDialog.Listener {

    final Activity activity;
    final String account;
    final String region;
    final String deviceId;
    final String token;
    final PasswordInputDialog widget;
    final UrsPasswordVerifyTask.Callback callback;

    PasswordVerifyDialog(Activity activity, String account, String region, String deviceId, String token, PasswordInputDialog widget, UrsPasswordVerifyTask.Callback callback) {
        this.activity = activity;
        this.account = account;
        this.region = region;
        this.deviceId = deviceId;
        this.token = token;
        this.widget = widget;
        this.callback = callback;
    }

    final void showToast(String message) {
        new DialogHelper(activity).showToast(message, 2000, -1, 20);
    }

    @Override
    public void onCancel() {
        callback.onCancelled();
    }

    @Override
    public void onPasswordEntered(String password) {

        // Covers both null and empty input; no task is started in that case.
        if (TextUtils.isEmpty(password)) {
            showToast(activity.getString(R.string.netease_mpay__input_password_to_verify_urs));
        } else {
            // A new task is created and launched for each non-empty entry, with the entered
            // password passed in alongside the stored values.
            new UrsPasswordVerifyTask(activity,account,region,deviceId, token, password,
                    1, new UrsVerifyCallback(this)).launch();
        }
    }
}
