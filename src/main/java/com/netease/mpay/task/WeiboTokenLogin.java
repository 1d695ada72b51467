/*
 * Logs in with a Weibo SDK Oauth2AccessToken. It checks the token object and its uid, sends them
 * through the context client and stores a LoginToken built from the response. It then saves the
 * access token in WeiboTokenStore for this game. A failed check throws InvalidStateException with
 * the Weibo login failure message before any request is made.
 */
package com.netease.mpay.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.WeiboLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.social.WeiboTokenStore;
import com.netease.mpay.widget.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenLogin extends LoginTask {

    private Oauth2AccessToken accessToken;

    public WeiboTokenLogin(Activity activity, String gameId, String gameKey,
            Oauth2AccessToken accessToken, boolean withCurrentToken,
            LoginTask.Listener listener) {
        super(activity, gameId, gameKey, withCurrentToken, true, listener);
        this.accessToken = accessToken;
    }

    @Override
    protected Login login(LoginTask.TaskContext context)
            throws ServerException.InvalidStateException {
        String loginFailed = activity.getString(
                R.string.netease_mpay__login_oauth_weibo_login_failed);

        if (accessToken == null) {
            throw new ServerException.InvalidStateException(loginFailed);
        }

        String uid = accessToken.getUid();
        String weiboToken = accessToken.getToken();

        // Uid and token are checked separately, because an access token object that is present can
        // still lack either one.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(weiboToken)) {
            throw new ServerException.InvalidStateException(loginFailed);
        }

        Login loginResult = (Login) context.client.execute(
                new WeiboLoginRequest(gameId, context.device.deviceId, uid,
                        weiboToken));

        // The literals 0 and 3 are stored as given, next to the account type; the token is
        // persisted whatever the response says about being temporary.
        context.storage.tokenStore().save(
                new LoginToken(loginResult.userId, loginResult.token, loginResult.username,
                        loginResult.nickname, loginResult.accountType, 0, 3, loginResult.extra,
                        loginResult.extraData, true, true), gameKey, true);

        // Runs after the login token is saved; if the request throws, neither store is written.
        WeiboTokenStore.save(activity,gameId,gameKey, accessToken);
        return loginResult;
    }

}
