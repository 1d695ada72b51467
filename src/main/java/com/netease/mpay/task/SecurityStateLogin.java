/*
 * Queries an account's security state and, depending on the answer, either lets the caller
 * continue or sends the user to mobile login. The constructor builds a SecurityStateCallback from
 * its arguments, passes it to the SecurityStateQuery base and executes at once. When the query
 * fails, the callback shows a dialog with refresh and abort choices, whose listeners are built
 * around the callback.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.LaunchArgs;
import com.netease.mpay.LoginFlowHandler;
import com.netease.mpay.MessageFormatter;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.server.response.SecurityStateResponse;
import com.netease.mpay.task.base.TaskCallback;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public class SecurityStateLogin extends SecurityStateQuery {

    public interface SecurityPassListener {
        public void onSecurityPassed();
    }

    /* package */static class SecurityStateCallback implements TaskCallback {
        Activity activity;
        DialogHelper dialogHelper;
        MpayConfig config;
        String account;
        String password;
        SecurityPassListener listener;
        LoginToken session;
        Integer loginType;

        public SecurityStateCallback(Activity activity, MpayConfig config,
                String username, String password, SecurityPassListener listener,
                LoginToken session, Integer loginType) {
            this.activity = activity;
            this.account = username;
            this.config = config;
            this.password = password;
            this.listener = listener;
            this.session = session;
            this.loginType = loginType;
            dialogHelper = new DialogHelper(activity);
        }

        @Override
        public void onFailed(TaskCallback.ErrorType error, String message) {
            // The message has the account name formatted in by MessageFormatter, and both buttons
            // get listeners that hold this callback.
            dialogHelper.showDialog(
                    MessageFormatter.format(activity, account,
                            R.string.netease_mpay__login_mobile_get_security_state_failed),
                    activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                    new SecurityRetryListener(this),
                    activity.getString(R.string.netease_mpay__login_points_failed_get_session_act_abort),
                    new SecurityAbortListener(this), false);
        }

        /**
         * A passed state calls onSecurityPassed; otherwise mobile login starts with PREPAY as the
         * reason and the session's user id, so session must not be null in that branch.
         */
        public void handleSecurityState(SecurityStateResponse state) {
            if (state.isPassed()) {
                listener.onSecurityPassed();
            } else {
                LoginFlowHandler.startMobileLogin(activity,
                        config,
                        new LaunchArgs.MobileLoginArgs(account, password, config, session.userId,
                                LaunchArgs.Reason.PREPAY, null), false, false, loginType);
            }
        }

        @Override
        public void onResult(Object result) {
            // The cast expects the query result to be a SecurityStateResponse.
            handleSecurityState((SecurityStateResponse) result);
        }
    }

    public SecurityStateLogin(Activity activity,
            MpayConfig config, String accountName, String password,
            SecurityPassListener listener, LoginToken session,
            Integer loginType) {

        super(activity, accountName, password, session, new SecurityStateCallback(
                activity, config, accountName, password, listener, session, loginType));
        // Runs immediately after construction, so callers only need to create the object.
        super.execute();
    }

}
