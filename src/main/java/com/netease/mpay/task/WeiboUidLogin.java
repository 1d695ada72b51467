/*
 * Logs in with only a uid through the context client and stores the response as an ExpiringToken,
 * which carries an open id, access and refresh tokens and an absolute expiry time. An empty uid
 * fails with the Weibo login failure message before any request.
 */
package com.netease.mpay.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.data.entity.ExpiringToken;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.UidLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.widget.R;

import java.util.Date;

public class WeiboUidLogin extends LoginTask {

    private String uid;

    public WeiboUidLogin(Activity activity, String gameId, String gameKey, String uid, boolean withCurrentToken,
            LoginTask.Listener listener) {
        super(activity, gameId, gameKey, withCurrentToken, true, listener);
        this.uid = uid;
    }

    @Override
    protected Login login(LoginTask.TaskContext context)
            throws ServerException.InvalidStateException {
        String loginFailed = activity.getString(
                R.string.netease_mpay__login_oauth_weibo_login_failed);

        if (TextUtils.isEmpty(uid)) {
            throw new ServerException.InvalidStateException(loginFailed);
        }

        Login loginResult = (Login) context.client.execute(
                new UidLoginRequest(context.device.deviceId, uid));

        // Expiry is the current epoch milliseconds plus expiresIn times 1000L; with expiresIn 3600
        // it lies one hour ahead. The long literal forces long arithmetic.
        context.storage.tokenStore().save(
                new ExpiringToken(loginResult.userId, loginResult.token, loginResult.username,
                        loginResult.nickname, loginResult.openId, loginResult.accessToken,
                        loginResult.refreshToken, new Date().getTime() + loginResult.expiresIn * 1000L,
                        loginResult.extra, loginResult.extraData, true, true), gameKey, true);
        return loginResult;
    }
}
