/*
 * Drives the login activity through each entry point: it is launched from the host activity, then
 * tests type into and click its views and poll the main looper until the expected page or result
 * appears. Helpers use the controller and activity of the latest open. The callback records the
 * reported user and counts dialog-finish calls. Tests check result codes, extras, the server's
 * records and local storage.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.core.LoginChannels;
import com.netease.mpay.server.response.VerifyStatus;
import com.netease.mpay.storage.model.UserRecord;
import com.netease.mpay.task.TaskTestBase;
import com.netease.mpay.ui.login.MobileRegisterFragment;
import com.netease.mpay.widget.FragmentCache.Page;
import com.netease.mpay.widget.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.EnumSet;

/** The mobile login flow, started as a game starts it, against the stand-in server. */
public class MobileLoginFlowTest extends TaskTestBase {

    /**
     * Replaced by every open, so each helper acts on the most recently opened activity.
     */
    ActivityController<MpayActivity> controller;
    MpayActivity sdk;
    User user;
    /**
     * Counts onDialogFinish calls over a whole test, so a later check covers every open before it.
     */
    int dialogFinished;
    final LoginParams.Callback callback = new LoginParams.Callback() {
        public void onLoginSuccess(User loggedIn) {
            user = loggedIn;
        }

        public void onDialogFinish() {
            dialogFinished++;
        }
    };

    /**
     * Starts the flow from the host with 7 as the last argument; the first test reads that 7 back
     * from result extra "5".
     */
    void open(LoginParams params) {
        LoginFlowHandler.startMobileLogin(activity, null, params, false, false, 7);
        // The start only records an intent on the host's shadow; setup on an activity built from
        // it runs create, start and resume.
        controller = Robolectric.buildActivity(MpayActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        sdk = controller.get();
    }

    void openEnterMobile(LoginParams.Callback game) {
        open(new LoginParams.EnterMobile("g1", "1", null, null, null, game));
    }

    String page() {
        // Runs pending main-looper work first so queued fragment transactions commit before the
        // container is read; returns null when it is empty.
        ShadowLooper.idleMainLooper();
        Fragment shown = sdk.getSupportFragmentManager().findFragmentById(R.id.netease_mpay__login_mobile_login_fragment);
        return shown == null ? null : shown.getTag();
    }

    void await(Page expected) {
        await(() -> expected.getTag().equals(page()));
    }

    void type(int id, String text) {
        ((EditText) sdk.findViewById(id)).setText(text);
    }

    void click(int id) {
        sdk.findViewById(id).performClick();
    }

    /** Sends the SMS code to the page's mobile and confirms it. */
    void confirmCode(String mobile) {
        // Kept so the wait below ends only once a new send request is recorded, and the code typed
        // after it belongs to that send.
        Object before = server.lastRequest("/sms/send");
        click(R.id.netease_mpay__login_send_code);
        await(() -> server.lastRequest("/sms/send") != before);
        type(R.id.netease_mpay__login_code, server.smsCode(mobile));
        click(R.id.netease_mpay__login_confirm);
    }

    void enterMobile(String mobile, Page next) {
        type(R.id.netease_mpay__login_mobile, mobile);
        click(R.id.netease_mpay__login_next);
        await(next);
    }

    void awaitResult(int code) {
        // Waits for finishing and then reads the result code the activity set before it.
        await(sdk::isFinishing);
        assertEquals(code, shadowOf(sdk).getResultCode());
    }

    void setPassword(String password) {
        type(R.id.netease_mpay__login_password, password);
        click(R.id.netease_mpay__login_confirm);
    }

    /**
     * Registers the mobile with password pw, then saves a local record carrying that server user
     * id, the given login type and a set password, so flows that read stored users find it.
     */
    UserRecord storeUser(String mobile, int loginType) {
        UserRecord stored = new UserRecord();
        stored.uid = server.register(mobile, "pw").userId;
        stored.mobile = mobile;
        stored.userType = "1";
        stored.loginType = loginType;
        stored.passwordSet = true;
        storage.users().save(stored, "1", true);
        return stored;
    }

    @Test
    public void smsLoginOfARegisteredMobileReturnsTheLoginAndSavesTheRecord() {
        // Marks the account's security as set; in the next test the same login without this shows
        // a dialog before completing.
        server.register("13900000001", "pw").securitySet = true;
        openEnterMobile(null);
        enterMobile("13900000001", Page.MOBILE_LOGIN);
        confirmCode("13900000001");
        awaitResult(0);
        Intent data = shadowOf(sdk).getResultIntent();
        assertEquals(server.accounts.get("13900000001").userId, data.getStringExtra("1"));
        assertEquals(7, data.getIntExtra("5", 0));
        // The returned extra "12" must equal the security key the flow wrote to the game's
        // login-record preferences.
        assertEquals(data.getStringExtra("12"), activity.getSharedPreferences("netease_mpay_login_record_g1", 0).getString("security_key", null));
    }

    @Test
    public void registeringANewMobileSetsItsPasswordThenPromptsForSecurity() {
        openEnterMobile(callback);
        // A mobile the server has not registered leads to the register page, not the login page.
        enterMobile("13900000002", Page.MOBILE_REGISTER);
        confirmCode("13900000002");
        await(Page.SET_PASSWORD);
        setPassword("secret");
        await(() -> user != null);
        assertEquals("secret", server.accounts.get("13900000002").password);
        assertEquals(server.accounts.get("13900000002").userId, user.token);
        user = null;
        openEnterMobile(callback);
        enterMobile("13900000002", Page.MOBILE_LOGIN);
        confirmCode("13900000002");
        // This time login shows a dialog; its negative button still completes the login, and the
        // reported user carries the mobile.
        await(() -> dialog() != null && dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        await(() -> user != null);
        assertEquals("13900000002", user.mobile);
    }

    @Test
    public void guidedSmsVerificationAndItsCancelEndTheDialog() {
        server.register("13900000003", "pw");
        // Guided SMS verification opens on its own page with the mobile already given.
        open(new LoginParams.VerifySms("g1", "1", null, "13900000003", callback));
        await(Page.GUIDE_VERIFY_SMS);
        confirmCode("13900000003");
        // Even the completed verification ends with 1, and calls onDialogFinish once.
        awaitResult(1);
        assertTrue(server.verified.contains("13900000003") && dialogFinished == 1);
        open(new LoginParams.VerifySms("g1", "1", null, "13900000003", callback));
        // A reopened flow backed out of at once also ends with 1.
        sdk.onBackPressed();
        awaitResult(1);
    }

    @Test
    public void setPasswordCompletesTheLoginOfTheStoredUserAndCancels() {
        UserRecord stored = storeUser("13900000004", 7);
        server.verified.add("13900000004");
        open(new LoginParams.SetPassword("g1", "1", null, LoginParams.Scene.LOGIN, "13900000004", callback));
        await(Page.SET_PASSWORD);
        // An empty password is refused with a message dialog, and the same page then accepts a
        // second try.
        setPassword("");
        assertEquals(sdk.getString(R.string.netease_mpay__login_password_empty), shadowOf(dialog()).getMessage());
        setPassword("newpw");
        await(() -> user != null);
        assertEquals(stored.uid, user.token);
        assertEquals("newpw", server.accounts.get("13900000004").password);
        open(new LoginParams.SetPassword("g1", "1", null, LoginParams.Scene.LOGIN, "13900000004", callback));
        sdk.onBackPressed();
        awaitResult(1);
        // Counts both opens together: between the success and the back press, onDialogFinish ran
        // once.
        assertEquals(1, dialogFinished);
    }

    @Test
    public void guidedSecurityTakesTheSmsThenPasswordStepOrPromptsAlone() {
        storeUser("13900000005", 7);
        VerifyStatus both = new VerifyStatus(EnumSet.of(VerifyStatus.Action.VERIFY_SMS, VerifyStatus.Action.SET_PASSWORD));
        open(new LoginParams.GuideSetSecurity("g1", "1", null, "13900000005", both, callback));
        await(Page.GUIDE_VERIFY_SMS);
        confirmCode("13900000005");
        await(Page.SET_PASSWORD);
        // Backing out of set-password still reports the login, with no onDialogFinish call.
        sdk.onBackPressed();
        await(() -> user != null);
        assertEquals(0, dialogFinished);
        user = null;
        // With SET_SECURITY alone no page opens; a dialog shows instead, and its positive button
        // starts the web page for the SET_SECURITY channel with request code 10.
        open(new LoginParams.GuideSetSecurity("g1", "1", null, "13900000005", new VerifyStatus(EnumSet.of(VerifyStatus.Action.SET_SECURITY)), callback));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(sdk).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        Intent webLink = started.intent;
        assertEquals(LoginChannels.Channel.SET_SECURITY, ((WebLinkPage.Args) webLink.getSerializableExtra("web_link_args")).channel);
        // Result 0 from that page, followed by a pause and resume, completes the login of the
        // stored mobile.
        shadowOf(sdk).receiveResult(webLink, 0, null);
        controller.pause().resume();
        assertEquals("13900000005", user.mobile);
    }

    View account(int index) {
        return ((ViewGroup) sdk.findViewById(R.id.netease_mpay__login_accounts)).getChildAt(index);
    }

    Fragment shown() {
        page();
        return sdk.getSupportFragmentManager().findFragmentById(R.id.netease_mpay__login_mobile_login_fragment);
    }

    @Test
    public void relatedAccountsFromRegisteringAndFromSmsLoginLogInAsTheChosenOne() {
        // Relating the mobile to acc6 makes the related-login page follow the code step, both when
        // registering and when logging in.
        server.relate("13900000006", "acc6");
        openEnterMobile(callback);
        enterMobile("13900000006", Page.MOBILE_REGISTER);
        confirmCode("13900000006");
        await(Page.RELATED_LOGIN);
        // Picking the first row makes acc6 the latest stored user, and the flow moves on to
        // set-password.
        account(0).performClick();
        await(Page.SET_PASSWORD);
        assertEquals(server.accounts.get("acc6").userId, storage.users().findLatest("1").uid);
        openEnterMobile(callback);
        enterMobile("13900000006", Page.MOBILE_LOGIN);
        confirmCode("13900000006");
        await(Page.RELATED_LOGIN);
        assertEquals("acc6", ((TextView) account(0)).getText().toString());
    }

    @Test
    public void switchingAccountRestartsPrefilledOrOpensTheAccountLogin() {
        storeUser("13900000077", 7);
        storeUser("acc1", 1);
        server.register("13900000007", "pw");
        // The mobile is related to two stored users: a mobile saved with login type 7 and acc1
        // saved with type 1.
        server.relate("13900000007", "13900000077", "acc1");
        openEnterMobile(null);
        enterMobile("13900000007", Page.MOBILE_LOGIN);
        type(R.id.netease_mpay__login_code, "123456");
        // Picking the related mobile drops the typed code and restarts at enter-mobile with that
        // mobile prefilled.
        account(0).performClick();
        await(Page.ENTER_MOBILE);
        assertEquals("13900000077", ((TextView) sdk.findViewById(R.id.netease_mpay__login_mobile)).getText().toString());
        enterMobile("13900000007", Page.MOBILE_LOGIN);
        // Picking acc1 instead starts a new activity for request 11, whose params carry acc1 in
        // the mobile field.
        account(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(sdk).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        assertEquals("acc1", ((LoginParams.EnterMobile) LoginParams.fromBundle(started.intent.getExtras())).mobile);
        // A result with a key and uid finishes this flow with 0, and extra "5" is 1 here rather
        // than the 7 passed to open.
        shadowOf(sdk).receiveResult(started.intent, 0, new Intent().putExtra("0", "key").putExtra("1", "uid1"));
        controller.pause().resume();
        awaitResult(0);
        assertEquals(1, shadowOf(sdk).getResultIntent().getIntExtra("5", 0));
    }

    @Test
    public void channelLoginsStartTheWebLinkPageWhoseResultIsRouted() {
        openEnterMobile(null);
        // Indexed by ordinal: one expected request code per channel, in enum order, eight in all.
        int[] codes = {3, 3, 3, 3, 5, 6, 2, 10};
        Intent[] started = new Intent[codes.length];
        for (LoginChannels.Channel channel : LoginChannels.Channel.values()) {
            ((LoginFlowHandler) sdk.handler).startLoginByType(channel);
            ShadowActivity.IntentForResult next = shadowOf(sdk).getNextStartedActivityForResult();
            assertEquals(codes[channel.ordinal()], next.requestCode);
            started[channel.ordinal()] = next.intent;
        }
        // The first channel's intent, built into its own activity, shows a web view loading the
        // server's account page for game g1.
        MpayActivity web = Robolectric.buildActivity(MpayActivity.class, started[0]).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(server.url() + "/web/account?game_id=g1"));
        // A redirect carrying key, uid, "5" and a tag makes the web page end with 0.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mpay://login?0=key&1=uid9&5=3&6=tag");
        assertEquals(0, shadowOf(web).getResultCode());
        // Under request code 2 the same result does not finish the flow; under 3, the first
        // channel's code, it finishes with uid9 and the tag is kept in the login record.
        sdk.onActivityResult(2, 0, shadowOf(web).getResultIntent());
        controller.pause().resume();
        assertEquals(false, sdk.isFinishing());
        sdk.onActivityResult(3, 0, shadowOf(web).getResultIntent());
        controller.pause().resume();
        awaitResult(0);
        assertEquals("uid9", shadowOf(sdk).getResultIntent().getStringExtra("1"));
        assertEquals("tag", activity.getSharedPreferences("netease_mpay_login_record_g1", 0).getString("cookie_tag", null));
        web = Robolectric.buildActivity(MpayActivity.class, started[0]).setup().get();
        web.onBackPressed();
        assertEquals(1, shadowOf(web).getResultCode());
    }

    @Test
    public void closeCancelBackAndEmptyFields() {
        server.register("13900000009", "pw");
        openEnterMobile(callback);
        click(R.id.netease_mpay__login_next);
        // Next with no mobile shows a message dialog and stays on the page.
        assertEquals(sdk.getString(R.string.netease_mpay__login_mobile_empty), shadowOf(dialog()).getMessage());
        enterMobile("13900000009", Page.MOBILE_LOGIN);
        click(R.id.netease_mpay__login_confirm);
        assertEquals(sdk.getString(R.string.netease_mpay__login_code_empty), shadowOf(dialog()).getMessage());
        // Back from the login page returns to enter-mobile instead of ending.
        sdk.onBackPressed();
        await(Page.ENTER_MOBILE);
        // Close ends with 2 and calls onDialogFinish once.
        click(R.id.netease_mpay__login_close);
        awaitResult(2);
        assertEquals(1, dialogFinished);
        openEnterMobile(null);
        sdk.onBackPressed();
        awaitResult(1);
    }

    @Test
    public void rotationRebuildsThePageAndAPageAfterSavedStateShowsOnResume() {
        openEnterMobile(null);
        Fragment portrait = shown();
        RuntimeEnvironment.setQualifiers("+land");
        // A configuration change builds a new fragment object but keeps the same page.
        controller.configurationChange();
        assertNotSame(portrait, shown());
        assertEquals(Page.ENTER_MOBILE.getTag(), page());
        // Once state is saved, showing register leaves the old page in place until resume.
        controller.pause().saveInstanceState(new Bundle());
        ((LoginFlowHandler) sdk.handler).showMobileRegister(new MobileRegisterFragment.Args("g1", "1", "139"));
        assertEquals(Page.ENTER_MOBILE.getTag(), page());
        controller.resume();
        assertEquals(Page.MOBILE_REGISTER.getTag(), page());
        // Recreating the activity starts again from enter-mobile, and the flow still moves on from
        // there.
        sdk = controller.recreate().get();
        assertEquals(Page.ENTER_MOBILE.getTag(), page());
        enterMobile("13900000010", Page.MOBILE_REGISTER);
    }

    @Test
    public void otherWaysStartsThePickedChannelAndRetrievingAPasswordRelaunchesTheLogin() {
        openEnterMobile(null);
        enterMobile("13900000011", Page.MOBILE_REGISTER);
        click(R.id.netease_mpay__login_other_ways);
        // Item 4 of the other-ways list starts request 5; a result for 5 then starts request 4 and
        // finishes this activity.
        shadowOf(dialog()).clickOnItem(4);
        ShadowActivity.IntentForResult started = shadowOf(sdk).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        sdk.onActivityResult(5, 0, null);
        controller.pause().resume();
        assertEquals(4, shadowOf(sdk).getNextStartedActivityForResult().requestCode);
        assertTrue(sdk.isFinishing());
    }
}
