package com.netease.mpay.server.request;

/** Logs in with a mobile or ticket and its code, and a captcha when one was asked for. */
public class VerifyLoginRequest extends Request {
    public VerifyLoginRequest(String deviceId, String gameKey, String mobile, String code, String captcha) {
        super("/login/verify", "device_id", deviceId, "game_key", gameKey, "mobile", mobile, "code", code,
                "captcha", captcha);
    }
}
