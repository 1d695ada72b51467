/*
 * Builds a password check for an account and region; the reply parses as a Login.
 */
package com.netease.mpay.server.request;

public class PasswordVerifyRequest extends Request {
    public PasswordVerifyRequest(String deviceId, String account, String region, String token, String password,
            int verifyType) {
        // verifyType goes out as decimal text, so 2 is sent as "2".
        super("/password/verify", "device_id", deviceId, "account", account, "region", region, "token", token,
                "password", password, "verify_type", verifyType);
    }
}
