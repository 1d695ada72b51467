package com.netease.mpay;

/**
 * The role the game last reported, kept for the rest of the session.
 */
public class RoleCache
{

    public static String roleId;
    public static String hostId;

    public static synchronized void update(String roleId, String hostId)
    {
        RoleCache.roleId = roleId;
        RoleCache.hostId = hostId;
    }
}
