package com.netease.mpay;

import android.content.Context;

/**
 * Records the last login of a game on this device: its cookie tag, login and user type, security
 * key and identity.
 */
public class LoginRecorder
{

    private final Context context;
    private final String gameId;
    private final String cookieTag;
    private final int loginType;
    private final String userType;

    public LoginRecorder(Context context, String gameId, String cookieTag, int loginType, String userType)
    {
        this.context = context;
        this.gameId = gameId;
        this.cookieTag = cookieTag;
        this.loginType = loginType;
        this.userType = userType;
    }

    public void save(String securityKey, String identity)
    {
        context.getSharedPreferences("netease_mpay_login_record_" + gameId, Context.MODE_PRIVATE).edit()
                .putString("cookie_tag", cookieTag).putInt("login_type", loginType).putString("user_type", userType)
                .putString("security_key", securityKey).putString("identity", identity).apply();
    }
}
