/*
 * First page of mobile login. bind finds the mobile field and wires the next and close buttons,
 * and show fills the field from args.mobile. next sends a MobileCheckRequest for the entered
 * number. A successful reply reaches onMobileChecked with the number as typed; an empty field or a
 * failed request goes to onShowMessage instead.
 */
package com.netease.mpay.ui.login;

import android.view.View;
import android.widget.EditText;

import com.netease.mpay.LoginParams;
import com.netease.mpay.server.request.MobileCheckRequest;
import com.netease.mpay.server.response.MobileCheckResult;
import com.netease.mpay.widget.R;

/** The first page of mobile login: the user enters a mobile, which the server checks. */
public class EnterMobileFragment extends LoginPage<EnterMobileFragment.Args, EnterMobileFragment.Callback> {

    public interface Callback {

        void onMobileChecked(String mobile, MobileCheckResult result);

        void onShowMessage(String msg);

        void onClose();

        void onCancel();
    }

    /**
     * args.code and args.callback are not read by this page.
     */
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

    private EditText mobile;

    public EnterMobileFragment() {
        // Back on this first page calls onCancel, where the register and related pages call
        // onBack.
        super(R.layout.netease_mpay__login_enter_mobile, (a, c) -> c.onCancel());
    }

    public static EnterMobileFragment newInstance(Args args, Callback callback) {
        return set(new EnterMobileFragment(), args, callback);
    }

    /**
     * Changes args and callback in place; if the view exists the field is refilled at once, which
     * overwrites what the user typed.
     */
    public void update(Args args, Callback callback) {
        set(this, args, callback);
    }

    @Override
    void bind(View view) {
        mobile = view.findViewById(R.id.netease_mpay__login_mobile);
        onClick(view, R.id.netease_mpay__login_next, this::next);
        onClick(view, R.id.netease_mpay__login_close, () -> callback.onClose());
    }

    @Override
    void show() {
        mobile.setText(args.mobile);
    }

    private void next() {
        withText(mobile, R.string.netease_mpay__login_mobile_empty, callback::onShowMessage, number -> send(args.gameId,
                new MobileCheckRequest(args.gameId, deviceId(args.gameId), number), callback::onShowMessage,
                result -> callback.onMobileChecked(number, (MobileCheckResult) result)));
    }
}
