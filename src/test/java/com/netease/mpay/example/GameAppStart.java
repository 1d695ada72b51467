/*
 * Runs the SDK's first screen the way a host app launches it. It starts a server and points the
 * SDK's static server URL at it, then launches the flow from a plain activity. It builds the SDK
 * activity from the started intent, then prints the shown page's tag and every text on it.
 */
package com.netease.mpay.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mpay.LoginFlowHandler;
import com.netease.mpay.LoginParams;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.SdkConfig;
import com.netease.mpay.stub.SignInServer;
import com.netease.mpay.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The README's start, as a game app runs it. */
@RunWith(RobolectricTestRunner.class)
public class GameAppStart {

    @Test
    public void start() throws Exception {
        SignInServer server = SignInServer.start();
        SdkConfig.serverUrl = server.url();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LoginFlowHandler.startMobileLogin(game, new MpayConfig(),
                new LoginParams.EnterMobile("my-game", "1", null, null, null, null), false, false, 1);
        MpayActivity sdk = Robolectric.buildActivity(MpayActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
        // Lets the first page's fragment transaction commit before it is looked up.
        ShadowLooper.idleMainLooper();
        View page = sdk.findViewById(R.id.netease_mpay__login_mobile_login_fragment);
        System.out.println("Page shown: " + sdk.getSupportFragmentManager()
                .findFragmentById(R.id.netease_mpay__login_mobile_login_fragment).getTag());
        print(page);
        server.stop();
    }

    /**
     * Depth-first: each TextView prints its text, buttons and edit fields included since they
     * extend it. View groups are walked child by child, and other views are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
