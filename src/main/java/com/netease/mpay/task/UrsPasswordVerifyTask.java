/*
 * Verifies an account's password with the server on a worker thread and reports through its own
 * Callback rather than a TaskCallback. showDialog only shows a PasswordInputDialog with a
 * PasswordVerifyDialog built from its arguments. launch or execute runs the request, and
 * deliverResult turns the Result into onVerified or onFailed on the main thread.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.request.PasswordVerifyRequest;
import com.netease.mpay.task.base.AsyncTaskBase;
import com.netease.mpay.task.base.NetworkTask;
import com.netease.mpay.task.base.TaskCallback;
import com.netease.mpay.widget.PasswordInputDialog;

/**
 * Checks an account's password with the server, for a login that holds the token given.
 */
public class UrsPasswordVerifyTask extends NetworkTask {

    /**
     * This class itself calls only onVerified and onFailed.
     */
    public interface Callback {
        void onVerified(String account);

        void onFailed(TaskCallback.ErrorType error, String message);

        void onCancelled();
    }

    private final String account;
    private final String region;
    private final String deviceId;
    private final String token;
    private final String password;
    private final int verifyType;
    private final Callback verifyCallback;

    public UrsPasswordVerifyTask(Activity activity, String account, String region, String deviceId, String token,
            String password, int verifyType, Callback callback) {
        // The TaskCallback is null because deliverResult is overridden to report to verifyCallback
        // instead; the game id and key are null as well.
        super(activity, null, null, null);
        this.account = account;
        this.region = region;
        this.deviceId = deviceId;
        this.token = token;
        this.password = password;
        this.verifyType = verifyType;
        this.verifyCallback = callback;
    }

    /** Asks for the password in a dialog and verifies what is entered; the callback hears how it ended. */
    public static void showDialog(Activity activity, String account, String region, String deviceId, String token,
            Callback callback) {
        PasswordInputDialog widget = new PasswordInputDialog(activity);
        widget.show(new PasswordVerifyDialog(activity, account, region, deviceId, token, widget, callback));
    }

    /**
     * Same as execute: prepare runs on the calling thread, then the request runs on a worker.
     */
    public void launch() {
        execute();
    }

    @Override
    protected Object runTask(NetworkTask.TaskEnv context) {
        return new ServerClient(activity, gameId, gameKey).execute(
                new PasswordVerifyRequest(deviceId, account, region, token, password, verifyType));
    }

    @Override
    protected void deliverResult(AsyncTaskBase.Result result, TaskCallback listener) {
        // A Result with no error counts as success; its data is ignored and only the account is
        // reported.
        if (result.error == null) {
            verifyCallback.onVerified(account);
        } else {
            verifyCallback.onFailed(result.error, result.message);
        }
    }
}
