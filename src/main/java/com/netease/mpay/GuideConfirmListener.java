package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.core.LoginChannels;

/**
 * Confirm on the security prompt: opens the security set-up, whose return completes the login.
 */
class GuideConfirmListener
    implements DialogInterface.OnClickListener
{

    final LoginFlowHandler controller;

    GuideConfirmListener(LoginFlowHandler controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        controller.startLoginByType(LoginChannels.Channel.SET_SECURITY);
    }
}
