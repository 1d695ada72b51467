/*
 * Each show builds a new prompt with a masked text field and keeps it in a field for dismiss, so
 * show has to run before dismiss. Cancel reports onCancel, and back or an outside tap cannot close
 * the prompt.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for the account's password. Confirm hands the text to the listener and leaves the dialog
 * open; whoever verifies it dismisses it.
 */
public class PasswordInputDialog {

    public interface Listener {
        void onCancel();

        void onPasswordEntered(String password);
    }

    private final Activity activity;
    private AlertDialog dialog;

    public PasswordInputDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final Listener listener) {
        final EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog = new AlertDialog.Builder(activity).setMessage(R.string.netease_mpay__input_password_to_verify_urs)
                .setView(password).setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                }).setCancelable(false).show();
        // The OK handler is set on the button after show, replacing the builder's default handler,
        // which would close the dialog on any click; the null given to the builder only makes the
        // button appear.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.onPasswordEntered(password.getText().toString()));
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
