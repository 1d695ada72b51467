/*
 * Adapts LoginTask.Listener events onto TicketLogin's TicketCallback. A failure becomes onPrompt
 * when the owner stored a ticket response with candidates, and onError otherwise; success passes
 * straight through.
 */
package com.netease.mpay.task;

import com.netease.mpay.server.response.Login;
import com.netease.mpay.task.base.TaskCallback;

class TicketLoginCallback implements LoginTask.Listener {

    final TicketLogin owner;

    TicketLoginCallback(TicketLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginFailed(TaskCallback.ErrorType error, String uiMessage) {
        if(owner.ticketResponse!=null){
            owner.callback.onPrompt(owner.ticketResponse);
        }else{
            owner.callback.onError(error,uiMessage);
        }
    }

    @Override
    public void onLoginSuccess(String ursId, Login loginResult) {
        owner.callback.onSuccess(ursId,loginResult);
    }
}
