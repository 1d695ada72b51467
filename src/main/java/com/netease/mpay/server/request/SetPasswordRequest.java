package com.netease.mpay.server.request;

import org.json.JSONObject;

/** Sets the password of a verified mobile, or user id. */
public class SetPasswordRequest extends Request {
    public SetPasswordRequest(String gameId, String deviceId, String mobile, String password) {
        super("/password/set", "game_id", gameId, "device_id", deviceId, "mobile", mobile, "password", password);
    }

    @Override
    public Object parse(JSONObject reply) {
        return reply;
    }
}
