package com.netease.mpay.server.request;

import com.netease.mpay.server.response.MobileCheckResult;

import org.json.JSONObject;

/** Asks whether a mobile is registered, has a password and has related accounts. */
public class MobileCheckRequest extends Request {
    public MobileCheckRequest(String gameId, String deviceId, String mobile) {
        super("/mobile/check", "game_id", gameId, "device_id", deviceId, "mobile", mobile);
    }

    @Override
    public Object parse(JSONObject reply) {
        return new MobileCheckResult(reply);
    }
}
