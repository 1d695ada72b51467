/*
 * Logs in with a user id and token; isNeteaseGameLogin goes out as game_login, text true or false.
 */
package com.netease.mpay.server.request;

public class TokenLoginRequest extends Request {
    public TokenLoginRequest(String deviceId, String userId, String token, String loginName,
            boolean isNeteaseGameLogin) {
        super("/login/token", "device_id", deviceId, "user_id", userId, "token", token, "login_name", loginName,
                "game_login", isNeteaseGameLogin);
    }
}
