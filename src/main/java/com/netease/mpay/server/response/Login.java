package com.netease.mpay.server.response;

import org.json.JSONObject;

/**
 * The server's reply to a login. temporary is null when the reply does not say; expiresIn is in
 * seconds.
 */
public class Login {

    public String account;
    public String userId;
    public String token;
    public String username;
    public String nickname;
    public String extra;
    public String extraData;
    public Boolean temporary;
    public int status;
    public int accountType;
    public String openId;
    public String accessToken;
    public String refreshToken;
    public long expiresIn;

    public Login(JSONObject reply) {
        account = reply.optString("account", null);
        userId = reply.optString("user_id", null);
        token = reply.optString("token", null);
        username = reply.optString("username", null);
        nickname = reply.optString("nickname", null);
        extra = reply.optString("extra", null);
        extraData = reply.optString("extra_data", null);
        temporary = reply.has("temporary") ? Boolean.valueOf(reply.optBoolean("temporary")) : null;
        status = reply.optInt("status");
        accountType = reply.optInt("account_type");
        openId = reply.optString("open_id", null);
        accessToken = reply.optString("access_token", null);
        refreshToken = reply.optString("refresh_token", null);
        expiresIn = reply.optLong("expires_in");
    }
}
