package com.netease.mpay.data.entity;

/**
 * A login made with a unique id and an external user's id and token.
 */
public class ExternalToken extends LoginToken {

    private static final long serialVersionUID = 1L;

    public String uniqueId;
    public String externalToken;
    public String externalUserId;

    public ExternalToken(String userId, String token, String username, String nickname, String uniqueId,
            String externalToken, String externalUserId, boolean valid, boolean autoLogin) {
        super(userId, token, username, nickname, 0, 0, 5, null, null, valid, autoLogin);
        this.uniqueId = uniqueId;
        this.externalToken = externalToken;
        this.externalUserId = externalUserId;
    }
}
