/*
 * Handles MobileRegisterFragment events for LoginFlowHandler. A login result passes the same
 * checks in order (SMS verification, password setup, security guide), and only when none is needed
 * does the handler record and complete the login. Related accounts open the related-login page
 * built from the register request. Back pops one page, while channel login and cancel are passed
 * to the handler.
 */
package com.netease.mpay;

import com.dodola.rocoo.Hack;
import com.netease.mpay.core.LoginChannels;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.server.response.RelatedAccountsResult;
import com.netease.mpay.server.response.VerifyStatus;
import com.netease.mpay.ui.login.MobileRegisterFragment;
import com.netease.mpay.ui.login.RelatedLoginFragment;
import com.netease.mpay.ui.login.SetPasswordFragment;
import com.netease.mpay.ui.login.VerifySmsFragment;

class RegisterCallback
    implements MobileRegisterFragment.Callback
{

    RegisterCallback(LoginFlowHandler controller, MobileRegisterFragment.Args request)
    {
        this.controller = controller;
        this.request = request;
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoginResult(String tokenKey, Login login)
    {
        // The order matters: a login that needs both SMS and a password shows the SMS page first,
        // and that page's VerifyCallback decides later whether a password is still needed.
        if(login.needVerifySms())
        {
            // login.uid is passed as the GuideArgs mobile. Without a verify status the SMS page
            // gets a null status, and VerifyCallback.onFinish then goes straight to
            // handleLoginSuccess.
            controller.showMobileVerify(new VerifySmsFragment.GuideArgs(controller.loginParams.gameId, controller.loginParams.userType, login.uid, false), ((login.verifyStatus != null) ? login.verifyStatus.forAction(VerifyStatus.Action.VERIFY_SMS) : null));
        } else
        if(login.needSetPassword())
        {
            controller.showSetPassword(new SetPasswordFragment.Args(controller.loginParams.gameId, controller.loginParams.userType, LoginParams.Scene.LOGIN, login.uid, login.standalone));
        } else
        if(login.needSetSecurity())
        {
            controller.showSetSecurityGuide(login.uid);
        } else
        {
            // Reached only when no further step is needed. tokenKey is the one the fragment passed
            // in, not one read from storage.
            controller.onLoginResult(login.cookieTag, tokenKey, login.uid, login.userType, login.loginType, login.mobile, login.securityKey, login.identity);
        }
    }

    @Override
    public void onRelatedAccounts(RelatedAccountsResult result)
    {
        // The related-login flag is false here, while VerifyCallback passes true for mobile
        // logins.
        controller.showRelatedLogin(new RelatedLoginFragment.Args(request.gameId, request.userType, request.mobile, false, result.accounts, result.title, result.message));
    }

    @Override
    public void onShowMessage(String msg)
    {
        controller.showSecurityMessage(msg);
    }

    @Override
    public void onBack()
    {
        // Pops one page; BackStackListener then points currentFragment at the new top.
        controller.fragmentManager.popBackStack();
    }

    @Override
    public void onChannelLogin(LoginChannels.Channel loginType)
    {
        controller.startLoginByType(loginType);
    }

    @Override
    public void onCancel()
    {
        controller.finishWithCancel();
    }

    final LoginFlowHandler controller;
    final MobileRegisterFragment.Args request;
}
