/*
 * Logs in with a mobile number, country code and captcha by sending one verification request, then
 * stores the returned account either as a new AccountToken or through the shared saveLogin step,
 * depending on whether a captcha was supplied. The returned Login goes back to the LoginTask
 * machinery.
 */
package com.netease.mpay.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.data.entity.AccountToken;
import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.request.VerifyLoginRequest;
import com.netease.mpay.server.response.Login;

public class CaptchaLogin extends LoginTask {

    private String mobile;
    /**
     * Holds the constructor's countryCode; it is sent right after the mobile number in the
     * verification request.
     */
    private String code;
    private String captcha;

    public CaptchaLogin(Activity activity, String gameId, String gameKey, String mobile, String countryCode, String captcha, LoginTask.Listener listener) {
        super(activity, gameId, gameKey, false, true, listener);
        this.mobile = mobile;
        this.code = countryCode;
        this.captcha = captcha;

    }

    @Override
    protected Login login(LoginTask.TaskContext context) {
        ServerClient client = new ServerClient(activity, gameId, gameKey);
        Login login = (Login) client.execute(new VerifyLoginRequest(context.device.deviceId, gameKey, mobile, code, captcha));
        // A null or empty captcha takes the direct token-store path; the third save argument
        // persists the token only when the server did not mark the login temporary.
        if (TextUtils.isEmpty(captcha)) {
            context.storage.tokenStore().save(
                    new AccountToken(login.account, login.userId, login.token, login.username, login.nickname, true, login.extra, login.extraData,
                            true, true), gameKey, !login.temporary);
        } else {
            saveLogin(context, login, true);
        }
        return login;
    }
}
