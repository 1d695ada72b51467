package com.netease.mpay;

import com.dodola.rocoo.Hack;
import com.netease.mpay.storage.model.UserRecord;
import com.netease.mpay.ui.login.SetPasswordFragment;

/**
 * Callback of the set-password page. The request's scene decides what setting or cancelling leads
 * to.
 */
class SetPasswordCallback
    implements SetPasswordFragment.Callback
{

    SetPasswordCallback(LoginFlowHandler controller, SetPasswordFragment.Args request)
    {
        this.controller = controller;
        this.request = request;
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClose()
    {
        controller.finishWithDialogResult();
    }

    @Override
    public void onShowMessage(String msg)
    {
        controller.showSecurityMessage(msg);
    }

    /**
     * In the LOGIN scene, a non-standalone request whose mobile has a stored user runs
     * handleLoginSuccess; otherwise it cancels.
     */
    @Override
    public void onCancel()
    {
        switch(request.scene)
        {
        case LOGIN:
            if(!request.standalone && controller.storage.users().find(request.mobile) != null)
            {
                controller.handleLoginSuccess();
            } else
            {
                controller.finishWithCancel();
            }
            return;
        }
        controller.finishWithCancel();
    }

    /**
     * In the LOGIN scene, the stored user is marked passwordSet and saved, which
     * handleLoginSuccess requires. The login then completes with the device id as token key. A
     * missing user, or any other scene, cancels.
     */
    @Override
    public void onPasswordSet()
    {
        switch(request.scene)
        {
        default:
            controller.finishWithCancel();
            break;

        case LOGIN:
            UserRecord user = controller.storage.users().find(request.mobile);
            String tokenKey = controller.storage.devices().get().deviceId;
            if(user != null)
            {
                user.passwordSet = true;
                controller.storage.users().save(user, request.userType, true);
                controller.onLoginResult(user.cookieTag, tokenKey, user.uid, user.userType, user.loginType, user.mobile, user.securityKey, user.identity);
                break;
            }
            controller.finishWithCancel();
            break;
        }
    }

    final LoginFlowHandler controller;
    final SetPasswordFragment.Args request;
}
