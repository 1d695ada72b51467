/*
 * Builds a password login from the external id and game key; parameters go out in the order given.
 */
package com.netease.mpay.server.request;

public class PasswordLoginRequest extends Request {
    public PasswordLoginRequest(String deviceId, String gameKey, String externalId, String password) {
        super("/login/password", "device_id", deviceId, "game_key", gameKey, "external_id", externalId,
                "password", password);
    }
}
