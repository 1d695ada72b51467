/*
 * Keeps LoginFlowHandler.currentFragment in step with the back stack. After each change it points
 * at the fragment tagged with the top entry's name, or at the cached enter-mobile page once the
 * stack is empty; that cache lookup may return null.
 */
package com.netease.mpay;

import android.support.v4.app.FragmentManager;

import com.dodola.rocoo.Hack;
import com.netease.mpay.widget.FragmentCache;

class BackStackListener
    implements FragmentManager.OnBackStackChangedListener
{

    BackStackListener(LoginFlowHandler controller)
    {
        this.controller = controller;
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBackStackChanged()
    {
        if(controller.fragmentManager.getBackStackEntryCount() <= 0)
        {
            controller.currentFragment = controller.fragmentCache.get(FragmentCache.Page.ENTER_MOBILE);
        } else
        {
            // The entry name can be used as a fragment tag because showFragment passes
            // fragmentType.getTag() both as the replace tag and as the back-stack name.
            String currentFragmentTag = controller.fragmentManager.getBackStackEntryAt(controller.fragmentManager.getBackStackEntryCount() - 1).getName();
            controller.currentFragment = (MpayFragment)controller.fragmentManager.findFragmentByTag(currentFragmentTag);
        }
    }

    final LoginFlowHandler controller;
}
