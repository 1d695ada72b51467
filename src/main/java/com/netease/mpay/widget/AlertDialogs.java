/*
 * Builds and shows platform alert dialogs on the activity given at construction: either a
 * two-button confirm whose labels, click listeners and cancelability all come from the caller, or
 * a message with one OK button.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The SDK's prompts: a question with two answers, or a message to dismiss.
 */
public class AlertDialogs {

    private final Activity activity;

    public AlertDialogs(Activity activity) {
        this.activity = activity;
    }

    public void showConfirm(String message, String positiveText, DialogInterface.OnClickListener positive,
            String negativeText, DialogInterface.OnClickListener negative, boolean cancelable) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative).setCancelable(cancelable).show();
    }

    public void showMessage(String message) {
        // With a null listener, tapping OK only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
