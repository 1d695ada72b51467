package com.netease.mpay.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.MpayFragment;
import com.netease.mpay.server.request.RelatedLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.widget.R;

import java.util.List;

/** Lists the accounts related to a verified mobile and logs in as the one chosen. */
public class RelatedLoginFragment extends MpayFragment {

    public interface Callback {

        void onLoginResult(String tokenKey, Login login);

        void onShowMessage(String msg);

        void onBack();

        void onCancel();
    }

    public static class Args {
        public final String gameId;
        public final String userType;
        public final String mobile;
        public final boolean fromSms;
        public final List<String> accounts;
        public final String title;
        public final String message;

        public Args(String gameId, String userType, String mobile, boolean fromSms, List<String> accounts, String title,
                String message) {
            this.gameId = gameId;
            this.userType = userType;
            this.mobile = mobile;
            this.fromSms = fromSms;
            this.accounts = accounts;
            this.title = title;
            this.message = message;
        }
    }

    private Args args;
    private Callback callback;
    private TextView title;
    private TextView message;
    private LinearLayout accounts;

    public static RelatedLoginFragment newInstance(Args args, Callback callback) {
        RelatedLoginFragment fragment = new RelatedLoginFragment();
        fragment.args = args;
        fragment.callback = callback;
        return fragment;
    }

    public void update(Args args, Callback callback) {
        this.args = args;
        this.callback = callback;
        if (getView() != null) {
            show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.netease_mpay__login_related, container, false);
        title = (TextView) view.findViewById(R.id.netease_mpay__login_title);
        message = (TextView) view.findViewById(R.id.netease_mpay__login_message);
        accounts = (LinearLayout) view.findViewById(R.id.netease_mpay__login_accounts);
        view.findViewById(R.id.netease_mpay__login_cancel).setOnClickListener(v -> callback.onCancel());
        show();
        return view;
    }

    private void show() {
        title.setText(args.title);
        message.setText(args.message);
        accounts.removeAllViews();
        for (final String account : args.accounts) {
            Button button = new Button(getActivity());
            button.setText(account);
            button.setOnClickListener(v -> login(account));
            accounts.addView(button);
        }
    }

    private void login(String account) {
        send(args.gameId, new RelatedLoginRequest(args.gameId, deviceId(args.gameId), args.mobile, account), new Reply(callback::onShowMessage) {
            @Override
            public void onResult(Object result) {
                Login login = (Login) result;
                callback.onLoginResult(saveUser(args.gameId, args.userType, login), login);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        callback.onBack();
        return true;
    }
}
