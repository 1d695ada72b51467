/*
 * Handles SMS verification page events for LoginFlowHandler in both modes: mobile login (args
 * carry mobileLogin) and the guided verify step. Login results are merged with the status given
 * when the page was shown, then run through the same SMS, password and security-guide checks as
 * registration. Switching accounts picks a login route by the stored user's login type. Cancel and
 * finish either end the activity or, for a known non-standalone mobile, continue to the next
 * pending step or to handleLoginSuccess. The verify status is fixed per callback, and
 * showMobileVerify creates a new callback for each showing.
 */
package com.netease.mpay;

import com.dodola.rocoo.Hack;
import com.netease.mpay.core.LoginChannels;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.server.response.RelatedAccountsResult;
import com.netease.mpay.server.response.VerifyStatus;
import com.netease.mpay.storage.model.UserRecord;
import com.netease.mpay.storage.model.UserRecords;
import com.netease.mpay.ui.login.RelatedLoginFragment;
import com.netease.mpay.ui.login.SetPasswordFragment;
import com.netease.mpay.ui.login.VerifySmsFragment;

class VerifyCallback
    implements VerifySmsFragment.Callback
{

    VerifyCallback(LoginFlowHandler controller, VerifySmsFragment.Args request, VerifyStatus verifyStatus)
    {
        this.controller = controller;
        this.request = request;
        this.verifyStatus = verifyStatus;
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoginResult(String tokenKey, Login result)
    {
        // The stored status is applied before the checks, so steps known when the page opened
        // still count even if the server result does not list them.
        result.applyVerifyStatus(verifyStatus);
        if(result.needVerifySms())
        {
            // A further SMS step reuses the cached guide SMS page through update, with a new
            // callback that carries the new status.
            controller.showMobileVerify(new VerifySmsFragment.GuideArgs(request.gameId, request.userType, result.uid, false), ((result.verifyStatus != null) ? result.verifyStatus.forAction(VerifyStatus.Action.VERIFY_SMS) : null));
        } else
        if(result.needSetPassword())
        {
            controller.showSetPassword(new SetPasswordFragment.Args(controller.loginParams.gameId, controller.loginParams.userType, LoginParams.Scene.LOGIN, result.uid, result.standalone));
        } else
        if(result.needSetSecurity())
        {
            controller.showSetSecurityGuide(result.uid);
        } else
        {
            controller.onLoginResult(result.cookieTag, tokenKey, result.uid, result.userType, result.loginType, result.mobile, result.securityKey, result.identity);
        }
    }

    /**
     * Chooses how to log in as a stored account after the code is sent. A login type of 1 starts
     * account login, and 7 restarts the mobile flow. An unknown mobile or any other type cancels.
     */
    @Override
    public void onSwitchAccount(String mobile, String code)
    {
        UserRecord user = controller.storage.users().find(mobile);
        if(user != null)
        {
            if(1 == user.loginType)
            {
                // Request code 11 makes processActivityResult call onLoginSuccess with login type
                // 1 directly.
                MpayLauncher.getInstance().startAccountLogin(controller.activity, controller.loginParams.gameId, controller.loginParams.userType, controller.loginParams.config, user.toLoginInfo(false), code, 11);
                return;
            }
            if(7 == user.loginType)
            {
                // onSmsVerified empties the stack and rebuilds the flow at the enter-mobile page
                // with this mobile and code.
                controller.onSmsVerified(UserRecords.getMobile(user), code);
                return;
            }
        }
        controller.finishWithCancel();
    }

    @Override
    public void onRelatedAccounts(RelatedAccountsResult result)
    {
        // Guided verification ignores related accounts; only mobile login opens the related-login
        // page.
        if(request.mobileLogin)
        {
            // The cast relies on request being a LoginArgs whenever mobileLogin is set.
            controller.showRelatedLogin(new RelatedLoginFragment.Args(request.gameId, request.userType, ((VerifySmsFragment.LoginArgs)request).mobile, true, result.accounts, result.title, result.message));
        }
    }

    @Override
    public void onShowMessage(String msg)
    {
        controller.showSecurityMessage(msg);
    }

    @Override
    public void onBack()
    {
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
        // A mobile-login cancel always ends the activity with result code 1.
        if(request.mobileLogin)
        {
            controller.finishWithCancel();
        } else
        {
            VerifySmsFragment.GuideArgs guideRequest = (VerifySmsFragment.GuideArgs)request;
            // A guided, non-standalone verify for a stored user still tries to finish the login
            // from storage; handleLoginSuccess cancels for guided launches if the user has no
            // password set.
            if(!guideRequest.standalone && controller.storage.users().find(guideRequest.mobile) != null)
            {
                controller.handleLoginSuccess();
            } else
            {
                controller.finishWithCancel();
            }
        }
    }

    @Override
    public void onFinish()
    {
        // Mobile login and standalone guide runs always end with result code 1.
        if(request.mobileLogin)
        {
            controller.finishWithCancel();
        } else
        {
            VerifySmsFragment.GuideArgs guideRequest = (VerifySmsFragment.GuideArgs)request;
            if(guideRequest.standalone)
            {
                controller.finishWithCancel();
            } else
            if(controller.storage.users().find(guideRequest.mobile) == null)
            {
                controller.finishWithCancel();
            } else
            if(verifyStatus != null && verifyStatus.count() >= 1)
            {
                // Any pending status picks the next step. For example, a status that still
                // requires a password opens the set-password page for this mobile, and any other
                // pending status shows the security guide. With no status, or an empty one, the
                // login completes from storage.
                if(verifyStatus.requiresPassword())
                {
                    controller.showSetPassword(new SetPasswordFragment.Args(controller.loginParams.gameId, controller.loginParams.userType, LoginParams.Scene.LOGIN, guideRequest.mobile, false));
                } else
                {
                    controller.showSetSecurityGuide(guideRequest.mobile);
                }
            } else
            {
                controller.handleLoginSuccess();
            }
        }
    }

    final LoginFlowHandler controller;
    final VerifySmsFragment.Args request;
    final VerifyStatus verifyStatus;
}
