/*
 * A LoginToken of token source 3 that also keeps an OAuth provider's uid, access token and extra,
 * the three values an OAuthInfo holds. Account and login type are passed as 0, and accountName
 * starts as the username.
 */
package com.netease.mpay.data.entity;

/**
 * A login made with an OAuth provider's uid and access token.
 */
public class OAuthToken extends LoginToken {

    private static final long serialVersionUID = 1L;

    public String oauthUid;
    public String oauthAccessToken;
    public String oauthExtra;

    public OAuthToken(String userId, String token, String username, String nickname, String oauthUid,
            String oauthAccessToken, String oauthExtra, String extra, String extraData, boolean valid, boolean autoLogin) {
        super(userId, token, username, nickname, 0, 0, 3, extra, extraData, valid, autoLogin);
        this.oauthUid = oauthUid;
        this.oauthAccessToken = oauthAccessToken;
        this.oauthExtra = oauthExtra;
    }
}
