package com.netease.mpay.core;

/**
 * The other ways to log in that the mobile pages offer, each on the web link page.
 */
public class LoginChannels {

    public enum Channel {
        ACCOUNT, EMAIL, WEIBO, QQ, RETRIEVE_PASSWORD, REGISTER_ACCOUNT, HELP, SET_SECURITY
    }
}
