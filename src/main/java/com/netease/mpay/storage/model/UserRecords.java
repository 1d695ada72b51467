/*
 * Returns the mobile stored on a user record, which may be null.
 */
package com.netease.mpay.storage.model;

public class UserRecords {

    public static String getMobile(UserRecord user) {
        return user.mobile;
    }
}
