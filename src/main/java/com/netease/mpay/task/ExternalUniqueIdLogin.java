/*
 * Logs in with a unique id plus an external user id and token, after checking that none of the
 * three is empty. On success the response is stored as an ExternalToken that keeps the three
 * external inputs alongside the returned user id, token and names. Device id binding is turned off
 * in the constructor.
 */
package com.netease.mpay.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.data.entity.ExternalToken;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ExternalUniqueIdLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.widget.R;

public class ExternalUniqueIdLogin extends LoginTask {

    private String uniqueId;
    private String externalUserId;
    private String externalToken;

    public ExternalUniqueIdLogin(Activity activity, String gameId, String gameKey, String uniqueId, String externalUserId, String externalToken, LoginTask.Listener listener) {
        super(activity, gameId, gameKey, false, false, listener);
        this.uniqueId = uniqueId;
        this.externalUserId = externalUserId;
        this.externalToken = externalToken;
    }

    @Override
    protected Login login(LoginTask.TaskContext context)
            throws ServerException {
        // An empty value in any of the three inputs stops the task before a network call; the
        // failure is raised as a ServerException that carries the localized unique-id login
        // failure text.
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(
                externalUserId) || TextUtils.isEmpty(externalToken)) {
            throw new ServerException(activity.getString(
                    R.string.netease_mpay__login_login_failed_external_unique_id));
        }
        Login loginResult = (Login) context.client.execute(
                new ExternalUniqueIdLoginRequest(gameId, context.device.deviceId, context.device.deviceKey,
                        uniqueId, externalUserId, externalToken));
        // The last save argument is a literal true, so this token is persisted whatever the
        // response says about being temporary.
        context.storage.tokenStore().save(
                new ExternalToken(loginResult.userId, loginResult.token, loginResult.username,
                        loginResult.nickname, uniqueId, externalToken, externalUserId, true,
                        true), gameKey, true);
        return loginResult;
    }

}
