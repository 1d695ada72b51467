package com.netease.mpay.storage.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user who logged in on this device. loginType 1 is an account login, 7 a mobile login.
 */
public class UserRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String mobile;
    public String userType;
    public int loginType;
    public String cookieTag;
    public String securityKey;
    public String identity;
    public boolean passwordSet;

    public String getDisplayName() {
        return TextUtils.isEmpty(mobile) ? uid : mobile;
    }

    /** A copy to log in with, holding the security key and identity only when asked. */
    public UserRecord toLoginInfo(boolean withSecurity) {
        UserRecord info = new UserRecord();
        info.uid = uid;
        info.mobile = mobile;
        info.userType = userType;
        info.loginType = loginType;
        info.cookieTag = cookieTag;
        info.passwordSet = passwordSet;
        if (withSecurity) {
            info.securityKey = securityKey;
            info.identity = identity;
        }
        return info;
    }
}
