/*
 * Asks what a ticket stands for, sending the game key and login name, and reads the candidates or
 * ticket code from the reply.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.server.response.TicketInfoResponse;

import org.json.JSONObject;

public class TicketInfoRequest extends Request {
    public TicketInfoRequest(String deviceId, String gameKey, String ticket, String loginName) {
        super("/ticket/info", "device_id", deviceId, "game_key", gameKey, "ticket", ticket, "login_name", loginName);
    }

    @Override
    public Object parse(JSONObject reply) {
        return new TicketInfoResponse(reply);
    }
}
