package com.netease.mpay;

import android.content.DialogInterface;

/**
 * Cancel on the security prompt: the login completes without setting security.
 */
class GuideCancelListener
    implements DialogInterface.OnClickListener
{

    final LoginFlowHandler controller;

    GuideCancelListener(LoginFlowHandler controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        controller.handleLoginSuccess();
    }
}
