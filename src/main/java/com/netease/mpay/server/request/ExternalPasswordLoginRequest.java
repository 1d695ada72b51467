/*
 * Builds a login with an external account's password and the game key; the reply parses as a Login
 * through the default parse.
 */
package com.netease.mpay.server.request;

public class ExternalPasswordLoginRequest extends Request {
    public ExternalPasswordLoginRequest(String gameId, String deviceId, String userId, String password, String extData,
            String gameKey) {
        // The userId argument goes out under the name external_id.
        super("/login/external_password", "game_id", gameId, "device_id", deviceId, "external_id", userId,
                "password", password, "ext_data", extData, "game_key", gameKey);
    }
}
