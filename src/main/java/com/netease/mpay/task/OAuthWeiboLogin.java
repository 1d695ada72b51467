/*
 * Logs in with OAuth credentials (a uid and an access token) through the context client. The
 * outcome is stored as an OAuthToken that holds the server's user id and token together with the
 * OAuth uid, access token and extra data. Missing OAuthInfo, or an empty uid or token, ends the
 * task before any request.
 */
package com.netease.mpay.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.auth.oauth.OAuthInfo;
import com.netease.mpay.data.entity.OAuthToken;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.OAuthLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.widget.R;

public class OAuthWeiboLogin extends LoginTask {

    private OAuthInfo oauthInfo;

    public OAuthWeiboLogin(Activity activity, String gameId, String gameKey, OAuthInfo oauthInfo, boolean withCurrentToken,
            LoginTask.Listener listener) {
        super(activity, gameId, gameKey, withCurrentToken, true, listener);
        this.oauthInfo = oauthInfo;
    }

    @Override
    protected Login login(LoginTask.TaskContext context)
            throws ServerException.InvalidStateException {
        String loginFailed = activity.getString(
                R.string.netease_mpay__login_oauth_weibo_login_failed);
        // The null test on oauthInfo must come first, because the other two tests dereference it.
        if (oauthInfo == null || TextUtils.isEmpty(oauthInfo.uid) || TextUtils.isEmpty(
                oauthInfo.accessToken)) {
            throw new ServerException.InvalidStateException(loginFailed);
        }
        Login loginResult = (Login) context.client.execute(
                new OAuthLoginRequest(context.device.deviceId, oauthInfo.uid, oauthInfo.accessToken));

        // Persistence here passes true and so ignores the response's temporary flag, unlike the
        // AccountToken flows.
        context.storage.tokenStore().save(
                new OAuthToken(loginResult.userId, loginResult.token, loginResult.username, loginResult.nickname, oauthInfo.uid,
                        oauthInfo.accessToken, oauthInfo.extra, loginResult.extra, loginResult.extraData, true, true), gameKey,
                true);
        return loginResult;
    }
}
