package com.netease.mpay.server.request;

import org.json.JSONObject;

/** Logs in with a mobile and its SMS code; the reply holds either a login or the related accounts. */
public class SmsLoginRequest extends Request {
    public SmsLoginRequest(String gameId, String deviceId, String mobile, String code) {
        super("/login/sms", "game_id", gameId, "device_id", deviceId, "mobile", mobile, "code", code);
    }

    @Override
    public Object parse(JSONObject reply) {
        return reply;
    }
}
