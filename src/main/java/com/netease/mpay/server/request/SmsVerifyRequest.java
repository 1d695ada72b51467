package com.netease.mpay.server.request;

import org.json.JSONObject;

/** Verifies a mobile, or a user id, with its SMS code. */
public class SmsVerifyRequest extends Request {
    public SmsVerifyRequest(String gameId, String deviceId, String mobile, String code) {
        super("/sms/verify", "game_id", gameId, "device_id", deviceId, "mobile", mobile, "code", code);
    }

    @Override
    public Object parse(JSONObject reply) {
        return reply;
    }
}
