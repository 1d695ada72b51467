package com.netease.mpay;

/**
 * Settings of the SDK. The sign-in server's address is set by the game, or by a test, before any
 * task runs; no address is built in.
 */
public class SdkConfig
{

    public static String serverUrl;

    /** The client type sent with queries: 1 is Android. */
    public static int clientType = 1;
}
