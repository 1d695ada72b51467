package com.netease.mpay.server.request;

import org.json.JSONObject;

/** Registers a mobile with its SMS code; the reply holds either a login or the related accounts. */
public class MobileRegisterRequest extends Request {
    public MobileRegisterRequest(String gameId, String deviceId, String mobile, String code) {
        super("/mobile/register", "game_id", gameId, "device_id", deviceId, "mobile", mobile, "code", code);
    }

    @Override
    public Object parse(JSONObject reply) {
        return reply;
    }
}
