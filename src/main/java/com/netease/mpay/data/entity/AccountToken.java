package com.netease.mpay.data.entity;

/**
 * A login to an account of the sign-in server, named by its account. verified is true for logins
 * that proved the account by a code (captcha or ticket).
 */
public class AccountToken extends LoginToken {

    private static final long serialVersionUID = 1L;

    public boolean verified;

    public AccountToken(String account, String userId, String token, String username, String nickname, boolean verified,
            String extra, String extraData, boolean valid, boolean autoLogin) {
        super(userId, token, username, nickname, 0, 0, 1, extra, extraData, valid, autoLogin);
        this.accountName = account;
        this.verified = verified;
    }
}
