/*
 * Turns events from the enter-mobile page into LoginFlowHandler actions. A checked number leads to
 * the SMS login page when it is registered and to the register page when it is not. Messages go to
 * the handler's shared dialog, and close or cancel end the activity with result code 2 or 1.
 */
package com.netease.mpay;

import com.dodola.rocoo.Hack;
import com.netease.mpay.server.response.MobileCheckResult;
import com.netease.mpay.ui.login.EnterMobileFragment;
import com.netease.mpay.ui.login.MobileRegisterFragment;
import com.netease.mpay.ui.login.VerifySmsFragment;

class EnterMobileCallback
    implements EnterMobileFragment.Callback
{

    EnterMobileCallback(LoginFlowHandler controller)
    {
        this.controller = controller;
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onMobileChecked(String mobile, final MobileCheckResult result)
    {
        if(result.registered)
        {
            // Game id and user type come from the handler's launch params, not from the fragment.
            // The accounts list and the negated hasPassword flag come from the server check
            // result.
            controller.showMobileVerify(new VerifySmsFragment.LoginArgs(controller.loginParams.gameId, controller.loginParams.userType, mobile, !result.hasPassword, result.accounts), null);
        } else
        {
            controller.showMobileRegister(new MobileRegisterFragment.Args(controller.loginParams.gameId, controller.loginParams.userType, mobile));
        }
    }

    @Override
    public void onShowMessage(String msg)
    {
        controller.showSecurityMessage(msg);
    }

    @Override
    public void onClose()
    {
        controller.finishWithDialogResult();
    }

    @Override
    public void onCancel()
    {
        controller.finishWithCancel();
    }

    final LoginFlowHandler controller;
}
