/*
 * Uploads a user's role info map and reads back the role info the server holds.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.server.response.RoleInfoResponse;

import org.json.JSONObject;

import java.util.Map;

/** Uploads the role info map, sent as one JSON object. */
public class RoleUploadRequest extends Request {
    public RoleUploadRequest(String userId, String deviceId, String deviceKey, String token, Map roleInfo) {
        // The map is wrapped in a JSONObject and then turned to text by String.valueOf in Request,
        // so role_info is sent as one JSON string.
        super("/role/upload", "user_id", userId, "device_id", deviceId, "device_key", deviceKey, "token", token,
                "role_info", new JSONObject(roleInfo));
    }

    @Override
    public Object parse(JSONObject reply) {
        // Only the role_info object of the reply is kept, copied into a map.
        return RoleInfoResponse.from(reply.optJSONObject("role_info"));
    }
}
