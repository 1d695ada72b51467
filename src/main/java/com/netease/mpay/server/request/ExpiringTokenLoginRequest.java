/*
 * Builds an expiring-token login from device, user and account token; the reply parses as a Login.
 */
package com.netease.mpay.server.request;

public class ExpiringTokenLoginRequest extends Request {
    public ExpiringTokenLoginRequest(String deviceId, String userId, String accountToken) {
        super("/login/expiring_token", "device_id", deviceId, "user_id", userId, "account_token", accountToken);
    }
}
