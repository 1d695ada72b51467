package com.netease.mpay.server.response;

import org.json.JSONObject;

import java.util.List;

/** Whether a mobile is registered, whether it has a password, and the accounts related to it. */
public class MobileCheckResult {

    public final boolean registered;
    public final boolean hasPassword;
    public final List<String> accounts;

    public MobileCheckResult(JSONObject reply) {
        registered = reply.optBoolean("registered");
        hasPassword = reply.optBoolean("has_password");
        accounts = RelatedAccountsResult.list(reply);
    }
}
