/*
 * Reads a login reply into public fields, one JSON key each, and answers which follow-up steps the
 * reply still asks for. Text fields read as null when their key is absent, and numbers and flags
 * as zero or false. verifyStatus drives the three need checks, and applyVerifyStatus merges
 * further owed steps into it.
 */
package com.netease.mpay.server.response;

import org.json.JSONObject;

/**
 * The server's reply to a login. temporary is null when the reply does not say; expiresIn is in
 * seconds.
 */
public class Login {

    public String account;
    public String userId;
    public String token;
    public String username;
    public String nickname;
    public String extra;
    public String extraData;
    public Boolean temporary;
    public int status;
    public int accountType;
    public String openId;
    public String accessToken;
    public String refreshToken;
    public long expiresIn;
    public String uid;
    public String userType;
    public int loginType;
    public String mobile;
    public String securityKey;
    public String identity;
    public String cookieTag;
    public boolean standalone;
    public VerifyStatus verifyStatus;

    public Login(JSONObject reply) {
        account = reply.optString("account", null);
        userId = reply.optString("user_id", null);
        token = reply.optString("token", null);
        username = reply.optString("username", null);
        nickname = reply.optString("nickname", null);
        extra = reply.optString("extra", null);
        extraData = reply.optString("extra_data", null);
        // has() keeps a missing key as null, apart from an explicit false.
        temporary = reply.has("temporary") ? Boolean.valueOf(reply.optBoolean("temporary")) : null;
        // status, account_type and login_type read as 0 when absent.
        status = reply.optInt("status");
        accountType = reply.optInt("account_type");
        openId = reply.optString("open_id", null);
        accessToken = reply.optString("access_token", null);
        refreshToken = reply.optString("refresh_token", null);
        expiresIn = reply.optLong("expires_in");
        // With no uid in the reply, uid falls back to the user_id read above, so userId must be
        // set first; both are null when neither key is present.
        uid = reply.optString("uid", userId);
        userType = reply.optString("user_type", null);
        loginType = reply.optInt("login_type");
        mobile = reply.optString("mobile", null);
        securityKey = reply.optString("security_key", null);
        identity = reply.optString("identity", null);
        cookieTag = reply.optString("cookie_tag", null);
        standalone = reply.optBoolean("standalone");
        // from returns null for a missing or empty array, so the need checks below see null rather
        // than an empty status.
        verifyStatus = VerifyStatus.from(reply.optJSONArray("verify_status"));
    }

    /**
     * Each need check is false while verifyStatus is null.
     */
    public boolean needVerifySms() {
        return verifyStatus != null && verifyStatus.contains(VerifyStatus.Action.VERIFY_SMS);
    }

    public boolean needSetPassword() {
        return verifyStatus != null && verifyStatus.requiresPassword();
    }

    public boolean needSetSecurity() {
        return verifyStatus != null && verifyStatus.contains(VerifyStatus.Action.SET_SECURITY);
    }

    /** Adds the steps of the given status, which the flow still owes, to this login's. */
    public void applyVerifyStatus(VerifyStatus status) {
        // A null or empty status leaves verifyStatus as it was, even when that is null.
        if (status != null && status.count() > 0) {
            // Copying the given actions keeps the caller's status unchanged when this login's own
            // steps are added.
            VerifyStatus merged = new VerifyStatus(java.util.EnumSet.copyOf(status.actions));
            if (verifyStatus != null) {
                // An EnumSet holds each step once: merging {VERIFY_SMS} into a login holding
                // {VERIFY_SMS, SET_SECURITY} gives {VERIFY_SMS, SET_SECURITY}.
                merged.actions.addAll(verifyStatus.actions);
            }
            // The field is replaced by a new status, so the old one is not changed.
            verifyStatus = merged;
        }
    }
}
