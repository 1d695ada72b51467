package com.netease.mpay;

import com.netease.mpay.ui.login.RelatedLoginFragment;

/**
 * Callback of the related-accounts page, whose login result goes on as a registration's does.
 */
class RelatedLoginCallback
    extends RegisterCallback
    implements RelatedLoginFragment.Callback
{

    RelatedLoginCallback(LoginFlowHandler controller)
    {
        super(controller, null);
    }
}
