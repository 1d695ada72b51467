package com.netease.mpay.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.mpay.MpayFragment;
import com.netease.mpay.core.LoginChannels;
import com.netease.mpay.server.request.SmsLoginRequest;
import com.netease.mpay.server.request.SmsSendRequest;
import com.netease.mpay.server.request.SmsVerifyRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.server.response.RelatedAccountsResult;
import com.netease.mpay.widget.R;

import org.json.JSONObject;

import java.util.List;

/**
 * The SMS code page: it logs in with the mobile's code (LoginArgs), or verifies the mobile of a
 * login that asks for it (GuideArgs).
 */
public class VerifySmsFragment extends MpayFragment {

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
        public final boolean noPassword;
        public final List<String> accounts;

        public LoginArgs(String gameId, String userType, String mobile, boolean noPassword, List<String> accounts) {
            super(gameId, userType, mobile, true);
            this.noPassword = noPassword;
            this.accounts = accounts;
        }
    }

    public static class GuideArgs extends Args {
        public final boolean standalone;

        public GuideArgs(String gameId, String userType, String mobile, boolean standalone) {
            super(gameId, userType, mobile, false);
            this.standalone = standalone;
        }
    }

    private Args args;
    private Callback callback;
    private EditText code;
    private LinearLayout accounts;

    public static VerifySmsFragment newInstance(Args args, Callback callback) {
        VerifySmsFragment fragment = new VerifySmsFragment();
        fragment.args = args;
        fragment.callback = callback;
        return fragment;
    }

    public void update(Args args, Callback callback) {
        this.args = args;
        this.callback = callback;
        if (getView() != null) {
            showAccounts();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.netease_mpay__login_verify_sms, container, false);
        code = (EditText) view.findViewById(R.id.netease_mpay__login_code);
        accounts = (LinearLayout) view.findViewById(R.id.netease_mpay__login_accounts);
        showAccounts();
        view.findViewById(R.id.netease_mpay__login_send_code).setOnClickListener(v -> sendCode());
        view.findViewById(R.id.netease_mpay__login_confirm).setOnClickListener(v -> confirm());
        view.findViewById(R.id.netease_mpay__login_other_ways).setOnClickListener(
                v -> callback.onChannelLogin(LoginChannels.Channel.ACCOUNT));
        return view;
    }

    private void showAccounts() {
        accounts.removeAllViews();
        if (args.mobileLogin) {
            for (final String account : ((LoginArgs) args).accounts) {
                Button button = new Button(getActivity());
                button.setText(account);
                button.setOnClickListener(v -> callback.onSwitchAccount(account, code.getText().toString()));
                accounts.addView(button);
            }
        }
    }

    private void sendCode() {
        send(args.gameId, new SmsSendRequest(args.gameId, deviceId(args.gameId), args.mobile), new Reply(callback::onShowMessage) {
            @Override
            public void onResult(Object result) {
            }
        });
    }

    private void confirm() {
        String text = code.getText().toString();
        if (TextUtils.isEmpty(text)) {
            callback.onShowMessage(getString(R.string.netease_mpay__login_code_empty));
        } else if (args.mobileLogin) {
            send(args.gameId, new SmsLoginRequest(args.gameId, deviceId(args.gameId), args.mobile, text), new Reply(callback::onShowMessage) {
                @Override
                public void onResult(Object result) {
                    JSONObject reply = (JSONObject) result;
                    if (reply.optJSONObject("related") != null) {
                        callback.onRelatedAccounts(new RelatedAccountsResult(reply.optJSONObject("related")));
                    } else {
                        Login login = new Login(reply);
                        callback.onLoginResult(saveUser(args.gameId, args.userType, login), login);
                    }
                }
            });
        } else {
            send(args.gameId, new SmsVerifyRequest(args.gameId, deviceId(args.gameId), args.mobile, text), new Reply(callback::onShowMessage) {
                @Override
                public void onResult(Object result) {
                    callback.onFinish();
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        if (args.mobileLogin) {
            callback.onBack();
        } else {
            callback.onCancel();
        }
        return true;
    }
}
