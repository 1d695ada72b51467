package com.netease.mpay.data.entity;

/**
 * Account types of a login token.
 */
public class TokenTypes {

    public static final int ACCOUNT_TYPE_GUEST = 2;

    public static boolean isGuest(LoginToken token) {
        return token.accountType == ACCOUNT_TYPE_GUEST;
    }
}
