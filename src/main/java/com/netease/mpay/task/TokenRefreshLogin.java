/*
 * Logs in again from a token already in the token store, looked up by key, and stores the
 * refreshed result. The stored token must exist and have a non-empty token value, or the task
 * fails with the expired-token message. The response status decides how the result is saved:
 * status 1 goes through saveLogin, and any other status writes an AccountToken directly for the
 * game key.
 */
package com.netease.mpay.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.data.entity.AccountToken;
import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.TokenLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.widget.R;

public class TokenRefreshLogin extends LoginTask {

    private String tokenKey;
    private String loginName;
    private boolean isNeteaseGameLogin;

    public TokenRefreshLogin(Activity activity, String gameId, String gameKey, String tokenKey, String loginName, boolean isNeteaseGameLogin, LoginTask.Listener listener) {
        super(activity, gameId, gameKey, false, true, listener);
        this.tokenKey = tokenKey;
        this.loginName = loginName;
        this.isNeteaseGameLogin = isNeteaseGameLogin;
    }

    @Override
    protected Login login(LoginTask.TaskContext context)
            throws ServerException.InvalidStateException {

        ServerClient client;
        // The key is resolved when the task runs, so the token used is whatever the store holds at
        // that moment.
        LoginToken tokenInfo = context.storage.tokenStore().find(tokenKey);
        // Only the token value is checked; an empty user id is still sent.
        if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.token)) {
            throw new ServerException.InvalidStateException(
                    activity.getString(
                            R.string.netease_mpay__login_login_failed_token_expired));
        }

        client = new ServerClient(activity, gameId, gameKey);

        // Sends the login name and the isNeteaseGameLogin flag alongside the stored user id and
        // token.
        Login loginResult = (Login) client.execute(
                new TokenLoginRequest(context.device.deviceId, tokenInfo.userId,
                        tokenInfo.token, loginName, isNeteaseGameLogin));

        // Only status 1 takes the shared saveLogin path, with its flag true; other statuses skip
        // persistence when the response is marked temporary.
        if(1 == loginResult.status){
            saveLogin(context,loginResult,true);
        }else {
            /* refresh token info in database */
            context.storage.tokenStore().save(new AccountToken(loginResult.account,
                    loginResult.userId, loginResult.token, loginResult.username,
                    loginResult.nickname, true, loginResult.extra, loginResult.extraData, true, true),
                    gameKey, !loginResult.temporary);
        }
        return loginResult;
    }
}
