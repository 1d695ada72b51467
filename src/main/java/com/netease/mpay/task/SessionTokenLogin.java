/*
 * Renews a stored login token. A token missing its user id or token is rejected as expired;
 * otherwise it becomes the context's current token. A token with source value 4 is refreshed and
 * saved through CustomTokenStore. A source-9 token that can refresh and has an account token gets
 * a new access token and a computed expiry, then returns. Every other case, including source 4 and
 * a source-9 token that cannot refresh, falls through to a session renew request whose result is
 * applied with updateToken and saved for the game key.
 */
package com.netease.mpay.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.custom.CustomTokenStore;
import com.netease.mpay.data.entity.ExpiringToken;
import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.data.entity.TokenTypes;
import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ExpiringTokenLoginRequest;
import com.netease.mpay.server.request.SessionRenewRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.widget.R;

import java.util.Date;

public class SessionTokenLogin extends LoginTask {

    private LoginToken tokenInfo;

    public SessionTokenLogin(Activity activity, String gameId, String gameKey, LoginToken tokenInfo, boolean bindDeviceId, LoginTask.Listener listener) {
        // Null goes to super and the listener is assigned afterwards into the field inherited from
        // LoginTask.
        super(activity, gameId, gameKey, false, bindDeviceId, null);
        this.tokenInfo = tokenInfo;
        this.listener = listener;
    }

    @Override
    protected Login login(LoginTask.TaskContext context)
            throws ServerException.InvalidStateException {

        ServerClient client;

        if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.userId) || TextUtils.isEmpty(
                tokenInfo.token)) {
            throw new ServerException.InvalidStateException(
                    activity.getString(
                            R.string.netease_mpay__login_login_failed_token_expired));
        }
        // Set before any request is made, once the token has passed the checks above.
        context.setCurrentToken(tokenInfo);

        Login loginResult;
        switch (tokenInfo.tokenSource) {
            case 4:
                CustomTokenStore.refresh(activity, tokenInfo);
                CustomTokenStore.save(activity, tokenInfo);
                // After the custom refresh, control still continues to the renew request below.
                break;
            case 9:
                ExpiringToken nimToken = ExpiringToken.from(tokenInfo);
                String accountToken = nimToken.getAccountToken();
                if (nimToken.canRefresh() && !TextUtils.isEmpty(accountToken)) {
                    client = new ServerClient(
                            activity, gameId, gameKey);
                    loginResult = (Login) client.execute(
                            new ExpiringTokenLoginRequest(context.device.deviceId, nimToken.userId, accountToken));

                    nimToken.setAccessToken(loginResult.accessToken);
                    // expiresIn is multiplied by 1000L and added to the current epoch
                    // milliseconds; for example, 7200 gives now plus 7,200,000 ms. The long
                    // literal forces long arithmetic.
                    nimToken.setExpireTime(new Date().getTime() + loginResult.expiresIn * 1000L);

                    updateToken(nimToken, loginResult, true,true);
                    context.storage.tokenStore().save(nimToken, gameKey, true);
                    // Returns early, so a source-9 token that refreshed does not also send a renew
                    // request.
                    return loginResult;
                }
                break;
        }

        client = new ServerClient(activity, gameId, gameKey);

        // The last request argument is true when the source is 7 or TokenTypes.isGuest reports a
        // guest token.
        loginResult = (Login) client.execute(
                new SessionRenewRequest(gameId, tokenInfo.userId, context.device.deviceId,
                        tokenInfo.token, gameKey, 7 == tokenInfo.tokenSource || TokenTypes.isGuest(tokenInfo)));

        // The same tokenInfo object passed to updateToken is the one saved on the next line.
        updateToken(tokenInfo, loginResult, true,true);

        /* refresh token info in database */
        context.storage.tokenStore().save(tokenInfo, gameKey, true);
        return loginResult;
    }

}
