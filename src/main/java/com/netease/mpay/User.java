/*
 * The logged-in user that a login flow hands to the game through
 * LoginParams.Callback.onLoginSuccess. All fields are final and set once. Five constructor
 * parameters are Strings, so swapping any two of them still compiles.
 */
package com.netease.mpay;

/**
 * The user a login flow hands to the game.
 */
public class User
{

    public final String tokenKey;
    public final String token;
    public final String userType;
    public final int loginType;
    public final String mobile;
    public final String securityKey;
    public final String identity;

    public User(String tokenKey, String token, String userType, int loginType, String mobile, String securityKey, String identity)
    {
        this.tokenKey = tokenKey;
        this.token = token;
        this.userType = userType;
        this.loginType = loginType;
        this.mobile = mobile;
        this.securityKey = securityKey;
        this.identity = identity;
    }
}
