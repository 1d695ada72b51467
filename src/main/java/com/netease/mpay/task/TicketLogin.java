/*
 * Resolves a ticket and login name into either a finished login or a list of candidates for the
 * user to choose from. With no candidates, it verifies the ticket using the code from the ticket
 * info and saves an AccountToken. With candidates, it keeps the ticket response and throws a
 * ServerException with an empty message so the failure path runs. TicketLoginCallback, installed
 * in deliverLoginResult, turns that failure into onPrompt, while real errors and successes reach
 * TicketCallback's other methods.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.data.entity.AccountToken;
import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.TicketInfoRequest;
import com.netease.mpay.server.request.VerifyLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.server.response.TicketInfoResponse;
import com.netease.mpay.task.base.AsyncTaskBase;
import com.netease.mpay.task.base.TaskCallback;

public class TicketLogin extends LoginTask {

    public interface TicketCallback {

        void onSuccess(String ursId, Login loginResult);

        void onError(TaskCallback.ErrorType error, String uiMessage);

        void onPrompt(TicketInfoResponse ticketInfo);
    }

    private String ticket;
    private String loginName;
    /**
     * Stays null unless candidates were found; TicketLoginCallback checks it to tell a prompt from
     * a real failure.
     */
    TicketInfoResponse ticketResponse;
    TicketCallback callback;

    public TicketLogin(Activity activity, String gameId, String gameKey, String ticket, String loginName, TicketCallback callback) {
        // No LoginTask listener is given because results are rerouted through TicketLoginCallback.
        super(activity, gameId, gameKey, false, true, null);
        this.ticket = ticket;
        this.loginName = loginName;
        this.callback = callback;
        ticketResponse = null;
    }

    @Override
    protected Login login(LoginTask.TaskContext context) throws ServerException {
        ServerClient client = new ServerClient(activity, gameId, gameKey);
        TicketInfoResponse ticketInfoResult = (TicketInfoResponse) client.execute(new TicketInfoRequest(context.device.deviceId, gameKey, ticket, loginName));
        // Null and empty candidate lists are handled the same way.
        if (ticketInfoResult.candidates == null || ticketInfoResult.candidates.size() < 1) {
            client = new ServerClient(activity, gameId, gameKey);
            // The ticket goes where CaptchaLogin sends the mobile number, paired with the
            // server-provided code and a null captcha.
            Login loginResult = (Login) client.execute(new VerifyLoginRequest(context.device.deviceId, gameKey, ticket, ticketInfoResult.code, null));
            context.storage.tokenStore().save(
                    new AccountToken(loginResult.account, loginResult.userId, loginResult.token, loginResult.username, loginResult.nickname, true, loginResult.extra, loginResult.extraData,
                            true, true), gameKey, !loginResult.temporary);
            return loginResult;
        } else {
            ticketResponse = ticketInfoResult;
            // The empty message is only a signal; the callback shows the candidate prompt instead
            // of this error.
            throw new ServerException("");
        }
    }

    @Override
    protected void deliverLoginResult(AsyncTaskBase.Result result, LoginTask.Listener listener){
        // The listener argument is replaced by an adapter tied to this task.
        super.deliverLoginResult(result, new TicketLoginCallback(this));
    }
}
