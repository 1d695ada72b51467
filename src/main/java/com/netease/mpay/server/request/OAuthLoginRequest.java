/*
 * Builds an OAuth login from a uid and access token; the reply is a Login.
 */
package com.netease.mpay.server.request;

public class OAuthLoginRequest extends Request {
    public OAuthLoginRequest(String deviceId, String uid, String accessToken) {
        super("/login/oauth", "device_id", deviceId, "uid", uid, "access_token", accessToken);
    }
}
