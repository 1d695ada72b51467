package com.netease.mpay;

import java.io.Serializable;

/**
 * How the game wants the SDK's screens shown: mScreenOrientation is an ActivityInfo
 * SCREEN_ORIENTATION_ value.
 */
public class MpayConfig implements Serializable
{

    private static final long serialVersionUID = 1L;

    public int mScreenOrientation = -1;
}
