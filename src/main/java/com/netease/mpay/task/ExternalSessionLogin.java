/*
 * Exchanges an external account session for a login. When withCurrentToken is set, the request
 * also carries the current token's user id and token; otherwise a plain session request is sent.
 * The short constructor splits an encoded session string with SessionCodec into its value and its
 * integer channel type before delegating. The result is persisted through saveLogin.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.server.request.BoundSessionLoginRequest;
import com.netease.mpay.server.request.SessionLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.widget.SessionCodec;

public class ExternalSessionLogin extends LoginTask {

    private String accountId;
    private String sessionToken;
    /**
     * Channel identifier sent with both request kinds; the short constructor fills it from
     * SessionCodec.extractType.
     */
    private int channelId;

    public ExternalSessionLogin(Activity activity, String gameId, String gameKey, String accountId, String sessionToken, int channelId, boolean withCurrentToken, boolean bindDeviceId, LoginTask.Listener listener) {
        super(activity, gameId, gameKey, withCurrentToken, bindDeviceId, listener);
        this.accountId = accountId;
        this.sessionToken = sessionToken;
        this.channelId = channelId;
    }

    public ExternalSessionLogin(Activity activity, String gameId, String gameKey, String accountId, String sessionToken, boolean withCurrentToken,
            LoginTask.Listener listener) {
        // The short form passes a literal true, so device id binding is on for every login built
        // through it.
        this(activity, gameId, gameKey, accountId,
                SessionCodec.extractValue(sessionToken),
                SessionCodec.extractType(sessionToken), withCurrentToken, true, listener);
    }

    @Override
    protected Login login(LoginTask.TaskContext context) {
        Login loginResult;
        // The bound request reads context.currentToken, so this branch relies on the task context
        // holding a current token whenever withCurrentToken is true.
        if (withCurrentToken) {
            loginResult = (Login) context.client.execute(
                    new BoundSessionLoginRequest(gameId, context.device.deviceId, context.device.deviceKey,
                            accountId, sessionToken, context.device.deviceInfo, channelId,
                            context.currentToken.userId, context.currentToken.token));
        } else {
            loginResult = (Login) context.client.execute(
                    new SessionLoginRequest(gameId, context.device.deviceId, context.device.deviceKey,
                            accountId, sessionToken, context.device.deviceInfo, channelId));
        }
        // Passes false to saveLogin, whereas the captcha, password and token-refresh flows pass
        // true.
        saveLogin(context, loginResult, false);
        return loginResult;
    }

}
