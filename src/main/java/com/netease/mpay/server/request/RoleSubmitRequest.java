/*
 * Builds a role submission carrying an earlier query result and a ticket number; the reply parses
 * as a Login.
 */
package com.netease.mpay.server.request;

public class RoleSubmitRequest extends Request {
    public RoleSubmitRequest(String gameId, String deviceId, String serverId, String queryResult, String externalId,
            String ticketNo, String mobileNumber) {
        // mobileNumber goes out under the name mobile.
        super("/role/submit", "game_id", gameId, "device_id", deviceId, "server_id", serverId, "query_result",
                queryResult, "external_id", externalId, "ticket_no", ticketNo, "mobile", mobileNumber);
    }
}
