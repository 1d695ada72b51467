package com.netease.mpay.auth.oauth;

/**
 * What an OAuth sign-in hands back: the user's uid at the provider, its access token and any
 * extra data.
 */
public class OAuthInfo {

    public final String uid;
    public final String accessToken;
    public final String extra;

    public OAuthInfo(String uid, String accessToken, String extra) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.extra = extra;
    }
}
