package com.netease.mpay.data.entity;

import android.text.TextUtils;

/**
 * A login of token source 9: an access token that expires at expireTime (absolute milliseconds)
 * and the refresh token that gets a new one.
 */
public class ExpiringToken extends LoginToken {

    private static final long serialVersionUID = 1L;

    public String openId;
    public String accessToken;
    public String refreshToken;
    public long expireTime;

    public ExpiringToken(String userId, String token, String username, String nickname, String openId,
            String accessToken, String refreshToken, long expireTime, String extra, String extraData, boolean valid,
            boolean autoLogin) {
        super(userId, token, username, nickname, 0, 0, 9, extra, extraData, valid, autoLogin);
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;
    }

    /** The token itself when it is one; otherwise a copy of its login with nothing to refresh. */
    public static ExpiringToken from(LoginToken token) {
        if (token instanceof ExpiringToken) {
            return (ExpiringToken) token;
        }
        return new ExpiringToken(token.userId, token.token, token.username, token.nickname, null, null, null, 0,
                token.extra, token.extraData, token.valid, token.autoLogin);
    }

    /** The token the server takes to issue a new access token. */
    public String getAccountToken() {
        return refreshToken;
    }

    public boolean canRefresh() {
        return !TextUtils.isEmpty(refreshToken);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
