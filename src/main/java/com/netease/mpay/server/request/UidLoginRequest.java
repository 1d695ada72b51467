/*
 * Builds a login by uid alone; the reply parses as a Login.
 */
package com.netease.mpay.server.request;

public class UidLoginRequest extends Request {
    public UidLoginRequest(String deviceId, String uid) {
        super("/login/uid", "device_id", deviceId, "uid", uid);
    }
}
