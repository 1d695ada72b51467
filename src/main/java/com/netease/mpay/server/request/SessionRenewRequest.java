/*
 * Renews a login's token at the renew path; guest goes out as the text true or false.
 */
package com.netease.mpay.server.request;

public class SessionRenewRequest extends Request {
    public SessionRenewRequest(String gameId, String userId, String deviceId, String token, String gameKey,
            boolean guest) {
        super("/login/renew", "game_id", gameId, "user_id", userId, "device_id", deviceId, "token", token,
                "game_key", gameKey, "guest", guest);
    }
}
