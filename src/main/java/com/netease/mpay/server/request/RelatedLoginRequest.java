package com.netease.mpay.server.request;

/** Logs in as one of the accounts related to a verified mobile. */
public class RelatedLoginRequest extends Request {
    public RelatedLoginRequest(String gameId, String deviceId, String mobile, String account) {
        super("/login/related", "game_id", gameId, "device_id", deviceId, "mobile", mobile, "account", account);
    }
}
