/*
 * Shows a title, a message and one button per related account, all taken from args. A click sends
 * a RelatedLoginRequest for that account on args.mobile. The reply is cast to Login and passed to
 * saveUser with the game and user type. onLoginResult then gets saveUser's return as the token key
 * together with the login.
 */
package com.netease.mpay.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.server.request.RelatedLoginRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.widget.R;

import java.util.List;

/** Lists the accounts related to a verified mobile and logs in as the one chosen. */
public class RelatedLoginFragment extends LoginPage<RelatedLoginFragment.Args, RelatedLoginFragment.Callback> {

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
        /**
         * fromSms is held in args but not read by this page.
         */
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

    private TextView title;
    private TextView message;
    private LinearLayout accounts;

    public RelatedLoginFragment() {
        // A back press calls onBack, while the cancel button calls onCancel.
        super(R.layout.netease_mpay__login_related, (a, c) -> c.onBack());
    }

    public static RelatedLoginFragment newInstance(Args args, Callback callback) {
        return set(new RelatedLoginFragment(), args, callback);
    }

    public void update(Args args, Callback callback) {
        set(this, args, callback);
    }

    @Override
    void bind(View view) {
        title = view.findViewById(R.id.netease_mpay__login_title);
        message = view.findViewById(R.id.netease_mpay__login_message);
        accounts = view.findViewById(R.id.netease_mpay__login_accounts);
        onClick(view, R.id.netease_mpay__login_cancel, () -> callback.onCancel());
    }

    @Override
    void show() {
        // show runs again on each set while the view exists, so an update redraws the account
        // buttons; showAccounts empties the layout first, which avoids duplicates.
        title.setText(args.title);
        message.setText(args.message);
        // Each button keeps its own account; args.gameId, args.mobile and args.userType are read
        // when the button is clicked.
        showAccounts(accounts, args.accounts, account -> send(args.gameId,
                new RelatedLoginRequest(args.gameId, deviceId(args.gameId), args.mobile, account), callback::onShowMessage,
                result -> callback.onLoginResult(saveUser(args.gameId, args.userType, (Login) result), (Login) result)));
    }
}
