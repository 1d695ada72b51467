package com.netease.mpay.server.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a ticket stands for: the accounts to choose from, or none and the code that logs in.
 */
public class TicketInfoResponse {

    public final List<String> candidates = new ArrayList<String>();
    public final String code;

    public TicketInfoResponse(JSONObject reply) {
        JSONArray list = reply.optJSONArray("candidates");
        for (int i = 0; list != null && i < list.length(); i++) {
            candidates.add(list.optString(i));
        }
        code = reply.optString("ticket_code", null);
    }
}
