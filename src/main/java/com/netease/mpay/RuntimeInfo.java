package com.netease.mpay;

import java.util.TimeZone;

/**
 * Facts about the device read at the time they are asked for.
 */
public class RuntimeInfo
{

    /**
     * The device's time zone as a whole-hour offset from UTC, read from the current default time
     * zone.
     */
    public static int getZoneId()
    {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }
}
