package com.netease.mpay.server.request;

/** A session login that also names the login the device holds now, so the two are bound. */
public class BoundSessionLoginRequest extends Request {
    public BoundSessionLoginRequest(String gameId, String deviceId, String deviceKey, String accountId,
            String sessionToken, String deviceInfo, int channelId, String userId, String token) {
        super("/login/session", "game_id", gameId, "device_id", deviceId, "device_key", deviceKey, "account_id",
                accountId, "session", sessionToken, "device_info", deviceInfo, "channel", channelId,
                "current_user_id", userId, "current_token", token);
    }
}
