package com.netease.mpay;

import android.content.Context;

public class MessageFormatter
{

    /** The string resource with the account put in its place. */
    public static String format(Context context, String account, int resId)
    {
        return String.format(context.getString(resId), account);
    }
}
