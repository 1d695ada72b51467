package com.netease.mpay.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.mpay.LoginParams;
import com.netease.mpay.MpayFragment;
import com.netease.mpay.server.request.SetPasswordRequest;
import com.netease.mpay.widget.R;

/** Sets the password of a verified mobile, or of the user id given in its place. */
public class SetPasswordFragment extends MpayFragment {

    public interface Callback {

        void onClose();

        void onShowMessage(String msg);

        void onCancel();

        void onPasswordSet();
    }

    public static class Args {
        public final String gameId;
        public final String userType;
        public final LoginParams.Scene scene;
        public final String mobile;
        public final boolean standalone;

        public Args(String gameId, String userType, LoginParams.Scene scene, String mobile, boolean standalone) {
            this.gameId = gameId;
            this.userType = userType;
            this.scene = scene;
            this.mobile = mobile;
            this.standalone = standalone;
        }
    }

    private Args args;
    private Callback callback;
    private EditText password;

    public static SetPasswordFragment newInstance(Args args, Callback callback) {
        SetPasswordFragment fragment = new SetPasswordFragment();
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
        View view = inflater.inflate(R.layout.netease_mpay__login_set_password, container, false);
        password = (EditText) view.findViewById(R.id.netease_mpay__login_password);
        view.findViewById(R.id.netease_mpay__login_confirm).setOnClickListener(v -> confirm());
        view.findViewById(R.id.netease_mpay__login_close).setOnClickListener(v -> callback.onClose());
        return view;
    }

    private void confirm() {
        String text = password.getText().toString();
        if (TextUtils.isEmpty(text)) {
            callback.onShowMessage(getString(R.string.netease_mpay__login_password_empty));
            return;
        }
        send(args.gameId, new SetPasswordRequest(args.gameId, deviceId(args.gameId), args.mobile, text), new Reply(callback::onShowMessage) {
            @Override
            public void onResult(Object result) {
                callback.onPasswordSet();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        callback.onCancel();
        return true;
    }
}
