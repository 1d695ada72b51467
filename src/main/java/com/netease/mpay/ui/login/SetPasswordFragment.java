/*
 * Sets a password for args.mobile. confirm sends a SetPasswordRequest with the typed text. On
 * success onPasswordSet is called and the reply itself is ignored. An empty field or a failed
 * request shows a message through onShowMessage.
 */
package com.netease.mpay.ui.login;

import android.view.View;
import android.widget.EditText;

import com.netease.mpay.LoginParams;
import com.netease.mpay.server.request.SetPasswordRequest;
import com.netease.mpay.widget.R;

/** Sets the password of a verified mobile, or of the user id given in its place. */
public class SetPasswordFragment extends LoginPage<SetPasswordFragment.Args, SetPasswordFragment.Callback> {

    public interface Callback {

        void onClose();

        void onShowMessage(String msg);

        void onCancel();

        void onPasswordSet();
    }

    /**
     * Only gameId and mobile reach the request; userType, scene and standalone are held but not
     * read here.
     */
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

    private EditText password;

    public SetPasswordFragment() {
        // A back press calls onCancel and the close button calls onClose; this page has no onBack.
        super(R.layout.netease_mpay__login_set_password, (a, c) -> c.onCancel());
    }

    public static SetPasswordFragment newInstance(Args args, Callback callback) {
        return set(new SetPasswordFragment(), args, callback);
    }

    public void update(Args args, Callback callback) {
        set(this, args, callback);
    }

    @Override
    void bind(View view) {
        password = view.findViewById(R.id.netease_mpay__login_password);
        onClick(view, R.id.netease_mpay__login_confirm, this::confirm);
        onClick(view, R.id.netease_mpay__login_close, () -> callback.onClose());
    }

    /**
     * The password is sent as typed, checked only for being non-empty, and the field stays filled
     * after success.
     */
    private void confirm() {
        withText(password, R.string.netease_mpay__login_password_empty, callback::onShowMessage, text -> send(args.gameId,
                new SetPasswordRequest(args.gameId, deviceId(args.gameId), args.mobile, text), callback::onShowMessage,
                result -> callback.onPasswordSet()));
    }
}
