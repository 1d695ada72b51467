package com.netease.mpay.server.request;

import org.json.JSONObject;

/** Asks the server to send a code to the mobile by SMS. */
public class SmsSendRequest extends Request {
    public SmsSendRequest(String gameId, String deviceId, String mobile) {
        super("/sms/send", "game_id", gameId, "device_id", deviceId, "mobile", mobile);
    }

    @Override
    public Object parse(JSONObject reply) {
        return reply;
    }
}
