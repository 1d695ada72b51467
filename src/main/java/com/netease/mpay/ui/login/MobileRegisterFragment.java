package com.netease.mpay.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.mpay.MpayFragment;
import com.netease.mpay.core.LoginChannels;
import com.netease.mpay.server.request.MobileRegisterRequest;
import com.netease.mpay.server.request.SmsSendRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.server.response.RelatedAccountsResult;
import com.netease.mpay.widget.R;

import org.json.JSONObject;

/** Registers a new mobile with the code sent to it by SMS, and logs in with it. */
public class MobileRegisterFragment extends MpayFragment {

    public interface Callback {

        void onLoginResult(String tokenKey, Login login);

        void onRelatedAccounts(RelatedAccountsResult result);

        void onShowMessage(String msg);

        void onBack();

        void onChannelLogin(LoginChannels.Channel channel);

        void onCancel();
    }

    public static class Args {
        public final String gameId;
        public final String userType;
        public final String mobile;

        public Args(String gameId, String userType, String mobile) {
            this.gameId = gameId;
            this.userType = userType;
            this.mobile = mobile;
        }
    }

    private Args args;
    private Callback callback;
    private EditText code;

    public static MobileRegisterFragment newInstance(Args args, Callback callback) {
        MobileRegisterFragment fragment = new MobileRegisterFragment();
        fragment.args = args;
        fragment.callback = callback;
        return fragment;
    }

    public void update(Args args, Callback callback) {
        this.args = args;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.netease_mpay__login_register, container, false);
        code = (EditText) view.findViewById(R.id.netease_mpay__login_code);
        view.findViewById(R.id.netease_mpay__login_send_code).setOnClickListener(v -> sendCode());
        view.findViewById(R.id.netease_mpay__login_confirm).setOnClickListener(v -> confirm());
        view.findViewById(R.id.netease_mpay__login_other_ways).setOnClickListener(
                v -> callback.onChannelLogin(LoginChannels.Channel.ACCOUNT));
        view.findViewById(R.id.netease_mpay__login_cancel).setOnClickListener(v -> callback.onCancel());
        return view;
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
            return;
        }
        send(args.gameId, new MobileRegisterRequest(args.gameId, deviceId(args.gameId), args.mobile, text), new Reply(callback::onShowMessage) {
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
    }

    @Override
    public boolean onBackPressed() {
        callback.onBack();
        return true;
    }
}
