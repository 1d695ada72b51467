/*
 * Builds a Weibo login; the Weibo token is sent under the name access_token.
 */
package com.netease.mpay.server.request;

public class WeiboLoginRequest extends Request {
    public WeiboLoginRequest(String gameId, String deviceId, String uid, String weiboToken) {
        super("/login/weibo", "game_id", gameId, "device_id", deviceId, "uid", uid, "access_token", weiboToken);
    }
}
