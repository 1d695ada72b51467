/*
 * Performs a password login for an externally supplied account id and stores the returned account
 * as an AccountToken for this game key. The password arrives encoded, and only the value part
 * extracted by SessionCodec is sent to the server.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.data.entity.AccountToken;
import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.request.PasswordLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.widget.SessionCodec;

public class ExternalLogin extends LoginTask {

    private String externalId;
    private String encodedPassword;

    public ExternalLogin(Activity activity, String gameId, String gameKey, String externalId, String encodedPassword, LoginTask.Listener listener) {
        super(activity, gameId, gameKey, false, true, listener);
        this.externalId = externalId;
        this.encodedPassword = encodedPassword;
    }

    @Override
    protected Login login(LoginTask.TaskContext context) {
        ServerClient client = new ServerClient(activity, gameId, gameKey);
        // Uses its own ServerClient rather than the context client; the request carries the device
        // id and game key along with the id and decoded password.
        Login login = (Login) client.execute(
                new PasswordLoginRequest(context.device.deviceId, gameKey, externalId, SessionCodec.extractValue(encodedPassword)));
        // The sixth AccountToken flag is false here, while the captcha and ticket flows pass true;
        // nothing is persisted when the response is marked temporary.
        context.storage.tokenStore().save(
                new AccountToken(login.account, login.userId, login.token, login.username, login.nickname, false, login.extra, login.extraData,
                        true, true), gameKey, !login.temporary);
        return login;
    }
}
