package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * What one page of MpayActivity does; the activity hands it every lifecycle call below.
 */
public class ActivityHandler
{

    protected final FragmentActivity activity;

    public ActivityHandler(FragmentActivity activity)
    {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onResume()
    {
    }

    public void onSaveInstanceState(Bundle savedInstanceState)
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
    }

    /** Returns true when the back press was consumed; otherwise the activity handles it. */
    public boolean onBackPressed()
    {
        return false;
    }

    public boolean isFinishing()
    {
        return activity.isFinishing();
    }
}
