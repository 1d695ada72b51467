/*
 * Builds a role query for a server, zone and client type, and reads only the result text from the
 * reply.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.server.response.QueryResponse;

import org.json.JSONObject;

public class QueryRequest extends Request {
    public QueryRequest(String gameId, String deviceId, String serverId, String externalId, int zoneId,
            int clientType) {
        super("/role/query", "game_id", gameId, "device_id", deviceId, "server_id", serverId, "external_id",
                externalId, "zone_id", zoneId, "client_type", clientType);
    }

    @Override
    public Object parse(JSONObject reply) {
        // optString without a default gives an empty string when result is absent, so the response
        // then holds "" rather than null.
        return new QueryResponse(reply.optString("result"));
    }
}
