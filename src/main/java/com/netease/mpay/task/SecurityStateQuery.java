/*
 * Queries the server for an account's security state on a worker thread and hands the reply to the
 * task callback on the main thread. The game id and key passed to NetworkTask are null, so both
 * the ServerClient and the Storage opened in prepare get null for them.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.request.SecurityStateRequest;
import com.netease.mpay.task.base.NetworkTask;
import com.netease.mpay.task.base.TaskCallback;

/**
 * Asks the server for the account's security state; the callback gets a SecurityStateResponse.
 */
public class SecurityStateQuery extends NetworkTask {

    private final String account;
    private final String password;
    private final LoginToken session;

    public SecurityStateQuery(Activity activity, String account, String password, LoginToken session,
            TaskCallback callback) {
        super(activity, null, null, callback);
        this.account = account;
        this.password = password;
        this.session = session;
    }

    @Override
    protected Object runTask(NetworkTask.TaskEnv context) {
        // Without a session the request carries a null user id; otherwise it carries the session's
        // userId.
        return new ServerClient(activity, gameId, gameKey).execute(new SecurityStateRequest(context.device().deviceId,
                account, password, session == null ? null : session.userId));
    }
}
