/*
 * One SMS-code page serves two flows, chosen by the Args subclass: LoginArgs sets mobileLogin true
 * and GuideArgs sets it false. In login mode confirm sends an SmsLoginRequest, and relatedOrLogin
 * splits the reply into related accounts or a login passed through saveUser. In the same mode show
 * lists args.accounts as buttons. In guide mode confirm sends an SmsVerifyRequest and only
 * onFinish follows. Guide mode shows no account buttons, and a back press in it cancels.
 */
package com.netease.mpay.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.mpay.core.LoginChannels;
import com.netease.mpay.server.request.SmsLoginRequest;
import com.netease.mpay.server.request.SmsVerifyRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.server.response.RelatedAccountsResult;
import com.netease.mpay.widget.R;

import java.util.Collections;
import java.util.List;

/**
 * The SMS code page: it logs in with the mobile's code (LoginArgs), or verifies the mobile of a
 * login that asks for it (GuideArgs).
 */
public class VerifySmsFragment extends LoginPage<VerifySmsFragment.Args, VerifySmsFragment.Callback> {

    public interface Callback {

        void onLoginResult(String tokenKey, Login login);

        void onSwitchAccount(String account, String code);

        void onRelatedAccounts(RelatedAccountsResult result);

        void onShowMessage(String msg);

        void onBack();

        void onChannelLogin(LoginChannels.Channel channel);

        void onCancel();

        void onFinish();
    }

    /**
     * Only classes in this package can subclass, because the constructor is package-private;
     * mobileLogin being true is what lets show cast args to LoginArgs.
     */
    public abstract static class Args {
        public final String gameId;
        public final String userType;
        public final String mobile;
        public final boolean mobileLogin;

        Args(String gameId, String userType, String mobile, boolean mobileLogin) {
            this.gameId = gameId;
            this.userType = userType;
            this.mobile = mobile;
            this.mobileLogin = mobileLogin;
        }
    }

    public static class LoginArgs extends Args {
        /**
         * noPassword is not read by this page.
         */
        public final boolean noPassword;
        public final List<String> accounts;

        public LoginArgs(String gameId, String userType, String mobile, boolean noPassword, List<String> accounts) {
            super(gameId, userType, mobile, true);
            this.noPassword = noPassword;
            this.accounts = accounts;
        }
    }

    public static class GuideArgs extends Args {
        /**
         * standalone is not read by this page.
         */
        public final boolean standalone;

        public GuideArgs(String gameId, String userType, String mobile, boolean standalone) {
            super(gameId, userType, mobile, false);
            this.standalone = standalone;
        }
    }

    private EditText code;
    private LinearLayout accounts;

    public VerifySmsFragment() {
        // Back depends on the mode: login mode calls onBack and guide mode calls onCancel.
        super(R.layout.netease_mpay__login_verify_sms, (a, c) -> {
            if (a.mobileLogin) {
                c.onBack();
            } else {
                c.onCancel();
            }
        });
    }

    public static VerifySmsFragment newInstance(Args args, Callback callback) {
        return set(new VerifySmsFragment(), args, callback);
    }

    public void update(Args args, Callback callback) {
        set(this, args, callback);
    }

    @Override
    void bind(View view) {
        code = view.findViewById(R.id.netease_mpay__login_code);
        accounts = view.findViewById(R.id.netease_mpay__login_accounts);
        onClick(view, R.id.netease_mpay__login_send_code, () -> sendCode(args.gameId, args.mobile, callback::onShowMessage));
        onClick(view, R.id.netease_mpay__login_confirm, this::confirm);
        onClick(view, R.id.netease_mpay__login_other_ways, () -> pickChannel(callback::onChannelLogin));
    }

    @Override
    void show() {
        // Guide mode passes an empty list, which still clears buttons left from earlier LoginArgs.
        // For example, an update from LoginArgs with two accounts to GuideArgs removes both
        // buttons and adds none. The code field is read when a button is clicked, so
        // onSwitchAccount may get an empty string.
        showAccounts(accounts, args.mobileLogin ? ((LoginArgs) args).accounts : Collections.emptyList(),
                account -> callback.onSwitchAccount(account, code.getText().toString()));
    }

    private void confirm() {
        withText(code, R.string.netease_mpay__login_code_empty, callback::onShowMessage, text -> {
            // The mode is checked after the empty-code check, so both modes share the code-empty
            // message.
            if (args.mobileLogin) {
                send(args.gameId, new SmsLoginRequest(args.gameId, deviceId(args.gameId), args.mobile, text), callback::onShowMessage,
                        relatedOrLogin(related -> callback.onRelatedAccounts(related),
                                login -> callback.onLoginResult(saveUser(args.gameId, args.userType, login), login)));
            } else {
                // The verify reply's data is discarded; a success only calls onFinish, and no user
                // is saved.
                send(args.gameId, new SmsVerifyRequest(args.gameId, deviceId(args.gameId), args.mobile, text), callback::onShowMessage,
                        result -> callback.onFinish());
            }
        });
    }
}
