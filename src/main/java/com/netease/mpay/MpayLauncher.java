package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.netease.mpay.storage.model.UserRecord;

/**
 * Starts MpayActivity on a page, for a result when a request code is given.
 */
public class MpayLauncher
{

    private static final MpayLauncher INSTANCE = new MpayLauncher();

    public static MpayLauncher getInstance()
    {
        return INSTANCE;
    }

    public void launch(Activity activity, String page, Bundle params, Integer requestCode)
    {
        start(activity, MpayActivity.getLaunchIntent(activity, page, params), requestCode);
    }

    /** As launch, shown in the config's orientation, or in landscape when horizontal. */
    public void launchWithConfig(Activity activity, String page, Bundle params, MpayConfig config, boolean horizontal, Integer requestCode)
    {
        Intent intent = MpayActivity.getLaunchIntent(activity, page, params);
        intent.putExtra("mpay_orientation", horizontal ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : config == null ? -1 : config.mScreenOrientation);
        start(activity, intent, requestCode);
    }

    /** Starts the mobile login over, at the enter-mobile page. */
    public void startLogin(Activity activity, String gameId, MpayConfig config, String userType, LoginParams.Callback callback, boolean withConfig, Integer requestCode)
    {
        Bundle params = LoginParams.toBundle(new LoginParams.EnterMobile(gameId, userType, config, null, null, callback));
        if (withConfig)
        {
            launchWithConfig(activity, "mobile_login", params, config, false, requestCode);
        } else
        {
            launch(activity, "mobile_login", params, requestCode);
        }
    }

    /** Opens the mobile login for a stored account, prefilled with its mobile and the code. */
    public void startAccountLogin(Activity activity, String gameId, String userType, MpayConfig config, UserRecord account, String code, Integer requestCode)
    {
        launch(activity, "mobile_login", LoginParams.toBundle(new LoginParams.EnterMobile(gameId, userType, config, account.mobile, code, null)), requestCode);
    }

    private void start(Activity activity, Intent intent, Integer requestCode)
    {
        if (requestCode != null)
        {
            activity.startActivityForResult(intent, requestCode);
        } else
        {
            activity.startActivity(intent);
        }
    }
}
