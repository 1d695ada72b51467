package com.netease.mpay.ui.login;

import android.app.AlertDialog;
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
import com.netease.mpay.server.request.Request;
import com.netease.mpay.server.request.SmsSendRequest;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.server.response.RelatedAccountsResult;
import com.netease.mpay.task.base.TaskCallback;
import com.netease.mpay.widget.R;

import org.json.JSONObject;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** A page of the mobile login flow: its layout, what a back press does, and its args and callback. */
abstract class LoginPage<A, C> extends MpayFragment {
    private final int layout;
    private final BiConsumer<A, C> back;
    A args;
    C callback;

    LoginPage(int layout, BiConsumer<A, C> back) {
        this.layout = layout;
        this.back = back;
    }

    /** Gives the page its args and callback, and shows them if it has a view. */
    static <P extends LoginPage<A, C>, A, C> P set(P page, A args, C callback) {
        page.args = args;
        page.callback = callback;
        if (page.getView() != null) {
            page.show();
        }
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        bind(view);
        show();
        return view;
    }

    /** Finds the page's views in its new view and hears their clicks; show() then shows the args. */
    abstract void bind(View view);

    /** Shows the args on the view; the view of a page that keeps this does not change. */
    void show() {
    }

    @Override
    public boolean onBackPressed() {
        back.accept(args, callback);
        return true;
    }

    /** Runs the action when the view with the id is clicked. */
    static void onClick(View view, int id, Runnable action) {
        view.findViewById(id).setOnClickListener(v -> action.run());
    }

    /** Lists the other ways to log in, in the order of the channels, and hands on the one picked. */
    void pickChannel(Consumer<LoginChannels.Channel> start) {
        new AlertDialog.Builder(getActivity()).setItems(R.array.netease_mpay__login_channels,
                (dialog, which) -> start.accept(LoginChannels.Channel.values()[which])).show();
    }

    /** Hands the field's text on, or shows the message with the id if it is empty. */
    void withText(EditText field, int empty, Consumer<String> messages, Consumer<String> then) {
        String text = field.getText().toString();
        if (TextUtils.isEmpty(text)) {
            messages.accept(getString(empty));
        } else {
            then.accept(text);
        }
    }

    /** Sends the request; a failure shows its message. */
    void send(String gameId, Request request, Consumer<String> messages, Consumer<Object> results) {
        send(gameId, request, new TaskCallback() {
            @Override
            public void onResult(Object result) {
                results.accept(result);
            }

            @Override
            public void onFailed(TaskCallback.ErrorType error, String message) {
                messages.accept(message);
            }
        });
    }

    /** Sends an SMS code to the mobile. */
    void sendCode(String gameId, String mobile, Consumer<String> messages) {
        send(gameId, new SmsSendRequest(gameId, deviceId(gameId), mobile), messages, result -> {
        });
    }

    /** Hears a reply that is either {"related": ...} or a login. */
    static Consumer<Object> relatedOrLogin(Consumer<RelatedAccountsResult> related, Consumer<Login> login) {
        return result -> {
            JSONObject reply = (JSONObject) result;
            if (reply.optJSONObject("related") != null) {
                related.accept(new RelatedAccountsResult(reply.optJSONObject("related")));
            } else {
                login.accept(new Login(reply));
            }
        };
    }

    /** Lists a button for each account, which hands its account to the click. */
    void showAccounts(LinearLayout layout, List<String> accounts, Consumer<String> click) {
        layout.removeAllViews();
        for (String account : accounts) {
            Button button = new Button(getActivity());
            button.setText(account);
            button.setOnClickListener(v -> click.accept(account));
            layout.addView(button);
        }
    }
}
