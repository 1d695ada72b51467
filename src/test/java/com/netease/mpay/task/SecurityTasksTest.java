/*
 * Runs two security flows of the SDK against the local sign-in server and checks what the
 * activity, dialogs and callbacks show. The first test runs SecurityStateLogin twice for one
 * registered account. It first expects a mobile-login screen to be started for a result, then a
 * retry dialog that ends in the passed callback. The second test logs in by captcha to get a
 * server token, then drives UrsPasswordVerifyTask's dialog with an empty, a wrong and the right
 * password, and finally cancels a new dialog. Each step waits on the shared heard slot, so the
 * steps depend on the order written.
 */
package com.netease.mpay.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.netease.mpay.LaunchArgs;
import com.netease.mpay.LoginParams;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.stub.SignInServer;
import com.netease.mpay.widget.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SecurityTasksTest extends TaskTestBase {

    /**
     * Holds the last thing a callback reported. The tests poll it through await, so each awaited
     * value differs from the one before it, or the wait would pass at once.
     */
    private final String[] heard = new String[1];

    @Test
    public void securityStateLoginPassesRedirectsToMobileLoginOrOffersARetry() {
        SignInServer.Account account = server.register("acc", "pw");
        // The server's /security/state checks only the account name and password, so the token
        // text "t", which the server never issued, does not affect this test.
        LoginToken session = new LoginToken(account.userId, "t", null, null, 0, 0, 1, null, null, true, true);
        new SecurityStateLogin(activity, new MpayConfig(), "acc", "pw", () -> heard[0] = "passed", session, 8);
        // While securitySet is still false the server answers passed=false, and the task then
        // starts the mobile login screen for a result.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        assertEquals("acc", ((LaunchArgs.MobileLoginArgs) LoginParams.fromBundle(started.intent.getExtras())).mobile);
        // Security is now set, but the password "bad" is refused, so the task shows a retry dialog
        // naming the account.
        account.securitySet = true;
        new SecurityStateLogin(activity, new MpayConfig(), "acc", "bad", () -> heard[0] = "passed", session, 8);
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals(activity.getString(R.string.netease_mpay__login_mobile_get_security_state_failed, "acc"),
                shadowOf(dialog()).getMessage());
        // With "bad" now stored, the retry triggered by the positive button succeeds and the
        // passed callback runs.
        account.password = "bad";
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "passed".equals(heard[0]));
    }

    @Test
    public void passwordVerifyDialogKeepsAnEmptyOrWrongPasswordAndClosesOnTheRightOne() {
        // The server names the captcha account by joining the code and the mobile, which gives
        // "86131". That account was created without a password.
        Heard login = run(h -> new CaptchaLogin(activity, "g1", "k1", "131", "86", null, h));
        server.accounts.get("86131").password = "pw";
        UrsPasswordVerifyTask.Callback callback = new UrsPasswordVerifyTask.Callback() {
            public void onVerified(String account) {
                heard[0] = "verified " + account;
            }

            public void onFailed(com.netease.mpay.task.base.TaskCallback.ErrorType error, String message) {
                heard[0] = message;
            }

            public void onCancelled() {
                heard[0] = "cancelled";
            }
        };
        UrsPasswordVerifyTask.showDialog(activity, "86131", "cn", "dev", login.login.token, callback);
        AlertDialog dialog = dialog();
        EditText password = (EditText) shadowOf(dialog).getView();
        // With the field still empty, pressing the button only gives a toast asking for the
        // password.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.netease_mpay__input_password_to_verify_urs), ShadowToast.getTextOfLatestToast());
        password.setText("wrong");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> heard[0] != null);
        assertEquals("The password is wrong", heard[0]);
        // A wrong password reports the server's refusal through onFailed but leaves the dialog
        // open for another try.
        assertTrue(dialog.isShowing());
        password.setText("pw");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> heard[0].startsWith("verified"));
        assertFalse(dialog.isShowing());
        // A new dialog is opened, since the last one closed, so the negative button can be checked
        // to end in onCancelled.
        UrsPasswordVerifyTask.showDialog(activity, "86131", "cn", "dev", login.login.token, callback);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> "cancelled".equals(heard[0]));
    }
}
