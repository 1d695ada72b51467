package com.netease.mpay;

/**
 * Why and for whom the SDK sends a user to the mobile login from elsewhere.
 */
public class LaunchArgs
{

    public enum Reason
    {
        PREPAY
    }

    /** The mobile login, prefilled with the account, for a user the security check turned back. */
    public static class MobileLoginArgs extends LoginParams.EnterMobile
    {
        public final String password;
        public final String userId;
        public final Reason reason;

        public MobileLoginArgs(String account, String password, MpayConfig config, String userId, Reason reason, Callback callback)
        {
            super(null, null, config, account, null, callback);
            this.password = password;
            this.userId = userId;
            this.reason = reason;
        }
    }
}
