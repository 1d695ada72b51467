/*
 * Builds a session login from this device's id, key and info and the account's session token;
 * channelId goes out as decimal text.
 */
package com.netease.mpay.server.request;

public class SessionLoginRequest extends Request {
    public SessionLoginRequest(String gameId, String deviceId, String deviceKey, String accountId, String sessionToken,
            String deviceInfo, int channelId) {
        super("/login/session", "game_id", gameId, "device_id", deviceId, "device_key", deviceKey, "account_id",
                accountId, "session", sessionToken, "device_info", deviceInfo, "channel", channelId);
    }
}
