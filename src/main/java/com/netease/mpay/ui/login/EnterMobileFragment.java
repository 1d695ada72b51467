package com.netease.mpay.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.mpay.LoginParams;
import com.netease.mpay.MpayFragment;
import com.netease.mpay.server.request.MobileCheckRequest;
import com.netease.mpay.server.response.MobileCheckResult;
import com.netease.mpay.widget.R;

/** The first page of mobile login: the user enters a mobile, which the server checks. */
public class EnterMobileFragment extends MpayFragment {

    public interface Callback {

        void onMobileChecked(String mobile, MobileCheckResult result);

        void onShowMessage(String msg);

        void onClose();

        void onCancel();
    }

    public static class Args {
        public final String gameId;
        public final String userType;
        public final String mobile;
        public final String code;
        public final LoginParams.Callback callback;

        public Args(String gameId, String userType, String mobile, String code, LoginParams.Callback callback) {
            this.gameId = gameId;
            this.userType = userType;
            this.mobile = mobile;
            this.code = code;
            this.callback = callback;
        }
    }

    private Args args;
    private Callback callback;
    private EditText mobile;

    public static EnterMobileFragment newInstance(Args args, Callback callback) {
        EnterMobileFragment fragment = new EnterMobileFragment();
        fragment.args = args;
        fragment.callback = callback;
        return fragment;
    }

    public void update(Args args, Callback callback) {
        this.args = args;
        this.callback = callback;
        if (getView() != null) {
            mobile.setText(args.mobile);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.netease_mpay__login_enter_mobile, container, false);
        mobile = (EditText) view.findViewById(R.id.netease_mpay__login_mobile);
        mobile.setText(args.mobile);
        view.findViewById(R.id.netease_mpay__login_next).setOnClickListener(v -> next());
        view.findViewById(R.id.netease_mpay__login_close).setOnClickListener(v -> callback.onClose());
        return view;
    }

    private void next() {
        final String number = mobile.getText().toString();
        if (TextUtils.isEmpty(number)) {
            callback.onShowMessage(getString(R.string.netease_mpay__login_mobile_empty));
            return;
        }
        send(args.gameId, new MobileCheckRequest(args.gameId, deviceId(args.gameId), number), new Reply(callback::onShowMessage) {
            @Override
            public void onResult(Object result) {
                callback.onMobileChecked(number, (MobileCheckResult) result);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        callback.onCancel();
        return true;
    }
}
