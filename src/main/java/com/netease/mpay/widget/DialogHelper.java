package com.netease.mpay.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * The dialogs and toasts of the SDK's tasks.
 */
public class DialogHelper extends AlertDialogs {

    private final Activity activity;

    public DialogHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showDialog(String message, String positiveText, DialogInterface.OnClickListener positive,
            String negativeText, DialogInterface.OnClickListener negative, boolean cancelable) {
        showConfirm(message, positiveText, positive, negativeText, negative, cancelable);
    }

    /** A toast for duration milliseconds (long from 3.5 s), at gravity with the y offset, or at the default place when gravity is -1. */
    public void showToast(String message, int duration, int gravity, int offset) {
        Toast toast = Toast.makeText(activity, message, duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, offset);
        }
        toast.show();
    }
}
