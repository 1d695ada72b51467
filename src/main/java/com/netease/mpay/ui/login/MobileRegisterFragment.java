/*
 * Registers the mobile in args with an SMS code. The send-code button asks the server to text a
 * code to args.mobile, and confirm sends a MobileRegisterRequest with the typed code. The reply is
 * either a related-accounts object, passed to onRelatedAccounts, or a login. A login is passed to
 * saveUser with the game and user type, and onLoginResult then gets saveUser's return as the token
 * key together with the login.
 */
package com.netease.mpay.ui.login;

import android.view.View;
import android.widget.EditText;

import com.netease.mpay.core.LoginChannels;
import com.netease.mpay.server.request.MobileRegisterRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.server.response.RelatedAccountsResult;
import com.netease.mpay.widget.R;

/** Registers a new mobile with the code sent to it by SMS, and logs in with it. */
public class MobileRegisterFragment extends LoginPage<MobileRegisterFragment.Args, MobileRegisterFragment.Callback> {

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

    private EditText code;

    public MobileRegisterFragment() {
        // Back leaves through onBack rather than cancelling the login.
        super(R.layout.netease_mpay__login_register, (a, c) -> c.onBack());
    }

    public static MobileRegisterFragment newInstance(Args args, Callback callback) {
        return set(new MobileRegisterFragment(), args, callback);
    }

    public void update(Args args, Callback callback) {
        set(this, args, callback);
    }

    @Override
    void bind(View view) {
        code = view.findViewById(R.id.netease_mpay__login_code);
        // args.mobile is read at click time, so an update to args changes which number gets the
        // code.
        onClick(view, R.id.netease_mpay__login_send_code, () -> sendCode(args.gameId, args.mobile, callback::onShowMessage));
        onClick(view, R.id.netease_mpay__login_confirm, this::confirm);
        // pickChannel maps the picked row to LoginChannels.Channel by ordinal, so the string
        // array's order must match the enum's.
        onClick(view, R.id.netease_mpay__login_other_ways, () -> pickChannel(callback::onChannelLogin));
        onClick(view, R.id.netease_mpay__login_cancel, () -> callback.onCancel());
    }

    private void confirm() {
        // An empty code shows the code-empty message and sends nothing.
        withText(code, R.string.netease_mpay__login_code_empty, callback::onShowMessage, text -> send(args.gameId,
                new MobileRegisterRequest(args.gameId, deviceId(args.gameId), args.mobile, text), callback::onShowMessage,
                relatedOrLogin(related -> callback.onRelatedAccounts(related),
                        login -> callback.onLoginResult(saveUser(args.gameId, args.userType, login), login))));
    }
}
