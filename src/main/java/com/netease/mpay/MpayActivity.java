package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The SDK's one activity. The page in its Intent picks the handler that runs it: "mobile_login"
 * the mobile login flow, "web_link" a channel's login page.
 */
public class MpayActivity extends FragmentActivity
{

    ActivityHandler handler;

    public static Intent getLaunchIntent(Activity activity, String page, Bundle params)
    {
        Intent intent = new Intent(activity, MpayActivity.class);
        intent.putExtra("mpay_page", page);
        if (params != null)
        {
            intent.putExtras(params);
        }
        return intent;
    }

    /** No page is restored from a saved state: the handler rebuilds the pages from the Intent. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(null);
        OrientationHelper.apply(this, getIntent().getIntExtra("mpay_orientation", -1));
        handler = "web_link".equals(getIntent().getStringExtra("mpay_page")) ? new WebLinkPage(this) : new LoginFlowHandler(this);
        handler.onCreate(savedInstanceState);
    }

    /** The handler's onResume comes once the fragments can be committed again. */
    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        handler.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        handler.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        handler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        handler.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        handler.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed()
    {
        if (!handler.onBackPressed())
        {
            super.onBackPressed();
        }
    }
}
