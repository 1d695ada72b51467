/*
 * Builds a unique-id login that sends this device's id and key along with the external user's id
 * and token; the reply parses as a Login.
 */
package com.netease.mpay.server.request;

public class ExternalUniqueIdLoginRequest extends Request {
    public ExternalUniqueIdLoginRequest(String gameId, String deviceId, String deviceKey, String uniqueId,
            String externalUserId, String externalToken) {
        super("/login/unique_id", "game_id", gameId, "device_id", deviceId, "device_key", deviceKey, "unique_id",
                uniqueId, "external_user_id", externalUserId, "external_token", externalToken);
    }
}
