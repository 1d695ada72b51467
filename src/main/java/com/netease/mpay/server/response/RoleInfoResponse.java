/*
 * Turns the role_info object of an upload reply into a map.
 */
package com.netease.mpay.server.response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The role info as the server holds it. */
public class RoleInfoResponse {

    public final Map roleInfo;

    public RoleInfoResponse(Map roleInfo) {
        this.roleInfo = roleInfo;
    }

    public static RoleInfoResponse from(JSONObject json) {
        Map<String, Object> roleInfo = new HashMap<String, Object>();
        // Each top-level key is copied with its raw value, so nested objects stay JSONObject or
        // JSONArray values rather than maps.
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            roleInfo.put(key, json.opt(key));
        }
        return new RoleInfoResponse(roleInfo);
    }
}
