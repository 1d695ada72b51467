/*
 * Sends an account and password for a security check and reduces the reply to one pass flag.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.server.response.SecurityStateResponse;

import org.json.JSONObject;

public class SecurityStateRequest extends Request {
    public SecurityStateRequest(String deviceId, String account, String password, String userId) {
        super("/security/state", "device_id", deviceId, "account", account, "password", password, "user_id", userId);
    }

    @Override
    public Object parse(JSONObject reply) {
        // optBoolean gives false when passed is absent, so a reply without it counts as not
        // passed.
        return new SecurityStateResponse(reply.optBoolean("passed"));
    }
}
