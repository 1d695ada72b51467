package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.data.entity.AccountToken;
import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.storage.Storage;
import com.netease.mpay.storage.model.DeviceRecord;
import com.netease.mpay.task.base.AsyncTaskBase;
import com.netease.mpay.task.base.NetworkTask;
import com.netease.mpay.task.base.TaskCallback;

/**
 * A login against the sign-in server. A game builds one of its kinds and calls execute(); the
 * listener hears on the main thread, with the user id under which the token was stored.
 * withCurrentToken gives the task the login saved last; bindDeviceId sends this device's stored
 * id, where false sends a one-off id.
 */
public abstract class LoginTask extends NetworkTask {

    public interface Listener {
        void onLoginSuccess(String ursId, Login loginResult);

        void onLoginFailed(TaskCallback.ErrorType error, String uiMessage);
    }

    /** What a login runs with: the device, the client to the server and the current login. */
    public static class TaskContext extends NetworkTask.TaskEnv {
        public final DeviceRecord device;
        public final ServerClient client;
        public LoginToken currentToken;

        public TaskContext(Storage storage, DeviceRecord device, ServerClient client) {
            super(storage, device);
            this.device = device;
            this.client = client;
        }

        public void setCurrentToken(LoginToken currentToken) {
            this.currentToken = currentToken;
        }
    }

    protected final boolean withCurrentToken;
    protected final boolean bindDeviceId;
    protected Listener listener;

    public LoginTask(Activity activity, String gameId, String gameKey, boolean withCurrentToken, boolean bindDeviceId,
            Listener listener) {
        super(activity, gameId, gameKey, null);
        this.withCurrentToken = withCurrentToken;
        this.bindDeviceId = bindDeviceId;
        this.listener = listener;
    }

    @Override
    protected NetworkTask.TaskEnv createEnv(Storage storage) {
        TaskContext context = new TaskContext(storage, bindDeviceId ? storage.devices().get() : DeviceRecord.create(),
                new ServerClient(activity, gameId, gameKey));
        if (withCurrentToken) {
            context.setCurrentToken(storage.tokenStore().current());
        }
        return context;
    }

    protected abstract Login login(TaskContext context) throws ServerException;

    @Override
    protected Object runTask(NetworkTask.TaskEnv context) throws ServerException {
        return login((TaskContext) context);
    }

    /** Stores the login as an account token, persisted unless the login is temporary. */
    protected void saveLogin(TaskContext context, Login login, boolean verified) {
        context.storage.tokenStore().save(new AccountToken(login.account, login.userId, login.token, login.username,
                login.nickname, verified, login.extra, login.extraData, true, true), gameKey,
                !login.temporary);
    }

    /** Writes the renewed login into the token in place. */
    protected void updateToken(LoginToken token, Login login, boolean valid, boolean autoLogin) {
        token.token = login.token;
        token.username = login.username;
        token.nickname = login.nickname;
        token.extra = login.extra;
        token.extraData = login.extraData;
        token.valid = valid;
        token.autoLogin = autoLogin;
    }

    @Override
    protected void deliverResult(AsyncTaskBase.Result result, TaskCallback callback) {
        deliverLoginResult(result, listener);
    }

    protected void deliverLoginResult(AsyncTaskBase.Result result, Listener listener) {
        if (listener == null) {
            return;
        }
        if (result.error == null) {
            Login login = (Login) result.data;
            listener.onLoginSuccess(login.userId, login);
        } else {
            listener.onLoginFailed(result.error, result.message);
        }
    }
}
