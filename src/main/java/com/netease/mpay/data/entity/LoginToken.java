package com.netease.mpay.data.entity;

import java.io.Serializable;

/**
 * A login the SDK keeps: the server's user id and token with the user's names. tokenSource tells
 * how it was got (1 account, 3 Weibo, 4 the game's custom store, 5 external id, 7 guest, 9
 * expiring token). The two trailing flags are set again by every login that renews the token.
 */
public class LoginToken implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String token;
    public String username;
    public String nickname;
    public String accountName;
    public int accountType;
    public int loginType;
    public int tokenSource;
    public String extra;
    public String extraData;
    public boolean valid;
    public boolean autoLogin;

    public LoginToken(String userId, String token, String username, String nickname, int accountType, int loginType,
            int tokenSource, String extra, String extraData, boolean valid, boolean autoLogin) {
        this.userId = userId;
        this.token = token;
        this.username = username;
        this.nickname = nickname;
        this.accountName = username;
        this.accountType = accountType;
        this.loginType = loginType;
        this.tokenSource = tokenSource;
        this.extra = extra;
        this.extraData = extraData;
        this.valid = valid;
        this.autoLogin = autoLogin;
    }
}
