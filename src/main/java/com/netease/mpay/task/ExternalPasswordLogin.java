/*
 * Logs in with an external user id, password and extra data through the task context's shared
 * client, then records the result with saveLogin. The caller decides, through the constructor
 * flag, whether the device id is bound.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.server.request.ExternalPasswordLoginRequest;
import com.netease.mpay.server.response.Login;

public class ExternalPasswordLogin extends LoginTask {

    private String userId;
    private String password;
    private String extData;

    public ExternalPasswordLogin(Activity activity, String gameId, String gameKey, String userId, String password, String extData, boolean bindDeviceId, LoginTask.Listener listener) {
        super(activity, gameId, gameKey, false, bindDeviceId, listener);
        this.userId = userId;
        this.password = password;
        this.extData = extData;
    }

    @Override
    protected Login login(LoginTask.TaskContext context) {
        Login loginResult = (Login) context.client.execute(
                new ExternalPasswordLoginRequest(gameId, context.device.deviceId, userId, password,
                        extData, gameKey));
        // Saves through the common LoginTask path with the flag true, so storage follows the same
        // rules as the other saveLogin callers that pass true.
        saveLogin(context,loginResult,true);
        return loginResult;
    }

}
