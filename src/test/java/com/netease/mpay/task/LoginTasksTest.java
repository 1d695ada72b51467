/*
 * Runs each login task against the server and checks both what it reports and what it leaves in
 * local storage; run, await, storage, server and activity are inherited from the base class. Each
 * test reads the Heard that run returns, and stored turns a successful Heard into the token saved
 * under its key.
 */
package com.netease.mpay.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.netease.mpay.auth.oauth.OAuthInfo;
import com.netease.mpay.custom.CustomTokenStore;
import com.netease.mpay.data.entity.AccountToken;
import com.netease.mpay.data.entity.ExpiringToken;
import com.netease.mpay.data.entity.ExternalToken;
import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.data.entity.OAuthToken;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.server.response.TicketInfoResponse;
import com.netease.mpay.task.base.TaskCallback;
import com.netease.mpay.widget.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;

import java.util.Arrays;

public class LoginTasksTest extends TaskTestBase {

    /**
     * Fails with the reported message when an error was reported, then checks that the token
     * stored under the reported key carries the token the server returned.
     */
    private LoginToken stored(Heard heard) {
        assertNull(heard.message, heard.error);
        LoginToken token = storage.tokenStore().find(heard.key);
        assertEquals(heard.login.token, token.token);
        return token;
    }

    @Test
    public void captchaLoginStoresTheAccountWithAndWithoutACaptcha() {
        Heard plain = run(h -> new CaptchaLogin(activity, "g1", "k1", "13800000000", "86", null, h));
        // The account name is the country code followed by the mobile: 86 and 13800000000 give
        // 8613800000000.
        assertEquals("8613800000000", ((AccountToken) stored(plain)).accountName);
        Heard captcha = run(h -> new CaptchaLogin(activity, "g1", "k1", "13800000000", "86", "x7k", h));
        // Same game, key and mobile give the same storage key with or without a captcha, and the
        // captcha goes out as the request's captcha field.
        assertEquals(plain.key, captcha.key);
        assertEquals("x7k", server.lastRequest("/login/verify").get("captcha"));
        assertTrue(((AccountToken) stored(captcha)).verified);
    }

    @Test
    public void externalLoginSendsTheDecodedPasswordAndFailsOnAWrongOne() {
        // Of "2:secret" only the part after the colon reaches the server as the password, and this
        // token is stored unverified.
        Heard first = run(h -> new ExternalLogin(activity, "g1", "k1", "ext1", "2:secret", h));
        assertEquals("secret", server.accounts.get("ext:ext1").password);
        assertEquals(false, ((AccountToken) stored(first)).verified);
        // A second login of ext1 with another password fails as a server error carrying the
        // server's message.
        Heard wrong = run(h -> new ExternalLogin(activity, "g1", "k1", "ext1", "2:other", h));
        assertEquals(TaskCallback.ErrorType.SERVER_ERROR, wrong.error);
        assertEquals("The password is wrong", wrong.message);
    }

    @Test
    public void externalPasswordLogin() {
        Heard heard = run(h -> new ExternalPasswordLogin(activity, "g1", "k1", "u9", "pw", "ext-data", true, h));
        assertEquals("ext-data", stored(heard).extra);
        // The request carries the device id from local storage.
        assertEquals(storage.devices().get().deviceId, server.lastRequest("/login/external_password").get("device_id"));
    }

    @Test
    public void externalSessionLoginPlainAndBoundToTheCurrentToken() {
        // "3:sess" is split at the colon into channel 3 and session sess.
        Heard plain = run(h -> new ExternalSessionLogin(activity, "g1", "k1", "acc", "3:sess", false, h));
        assertEquals("3", server.lastRequest("/login/session").get("channel"));
        assertEquals("sess", server.lastRequest("/login/session").get("session"));
        LoginToken current = stored(plain);
        // With the flag true, the request also carries the user id and token of the login stored
        // just before.
        Heard bound = run(h -> new ExternalSessionLogin(activity, "g1", "k1", "acc2", "4:s2", true, h));
        stored(bound);
        assertEquals(current.userId, server.lastRequest("/login/session").get("current_user_id"));
        assertEquals(current.token, server.lastRequest("/login/session").get("current_token"));
    }

    @Test
    public void externalUniqueIdLoginAndItsRefusalOfAMissingValue() {
        Heard heard = run(h -> new ExternalUniqueIdLogin(activity, "g1", "k1", "uniq", "ext", "tok", h));
        assertEquals("uniq", ((ExternalToken) stored(heard)).uniqueId);
        // Unlike the password login, this request's device id is not the stored one.
        assertNotEquals(storage.devices().get().deviceId, server.lastRequest("/login/unique_id").get("device_id"));
        // An empty second value fails with the unique-id message, and since the last recorded
        // request still carries uniq, this one never reached the server.
        Heard missing = run(h -> new ExternalUniqueIdLogin(activity, "g1", "k1", "uniq2", "", "tok", h));
        assertEquals(TaskCallback.ErrorType.SERVER_ERROR, missing.error);
        assertEquals(activity.getString(R.string.netease_mpay__login_login_failed_external_unique_id), missing.message);
        assertEquals("uniq", server.lastRequest("/login/unique_id").get("unique_id"));
    }

    @Test
    public void oauthWeiboLogin() {
        Heard heard = run(h -> new OAuthWeiboLogin(activity, "g1", "k1", new OAuthInfo("wb1", "at", "x"), false, h));
        OAuthToken token = (OAuthToken) stored(heard);
        assertEquals("wb1", token.oauthUid);
        // The server names the new account after the OAuth uid with a prefix.
        assertEquals("weibo:wb1", server.accounts.values().iterator().next().name);
    }

    @Test
    public void sessionTokenLoginRenewsStoredTokensOfEachSource() {
        // Plain renewal: the renewed token replaces the stored one.
        LoginToken account = stored(run(h -> new CaptchaLogin(activity, "g1", "k1", "139", "86", null, h)));
        String oldToken = account.token;
        Heard renewed = run(h -> new SessionTokenLogin(activity, "g1", "k1", account, true, h));
        assertNotEquals(oldToken, stored(renewed).token);
        // Source 9: an expiring token gets a new access token through its refresh token.
        ExpiringToken expiring = (ExpiringToken) stored(run(h -> new WeiboUidLogin(activity, "g1", "k1", "wb2", false, h)));
        String oldAccess = expiring.accessToken;
        Heard refreshed = run(h -> new SessionTokenLogin(activity, "g1", "k1", expiring, true, h));
        ExpiringToken after = (ExpiringToken) stored(refreshed);
        assertNotEquals(oldAccess, after.accessToken);
        assertTrue(after.expireTime > System.currentTimeMillis() + 7100 * 1000L);
        // This renewal sends no account_token field.
        assertNull(server.lastRequest("/login/renew").get("account_token"));
        // Source 4: the game's custom store holds the newer token, which is the one renewed.
        LoginToken custom = stored(run(h -> new CaptchaLogin(activity, "g1", "k1", "137", "86", null, h)));
        LoginToken stale = new LoginToken(custom.userId, "stale", null, null, 0, 0, 4, null, null, true, true);
        CustomTokenStore.save(activity, custom);
        Heard fromCustom = run(h -> new SessionTokenLogin(activity, "g1", "k1", stale, true, h));
        // The request carries the custom store's token, not "stale", and the renewed token keeps
        // source 4.
        assertEquals(custom.token, server.lastRequest("/login/renew").get("token"));
        assertEquals(4, stored(fromCustom).tokenSource);
    }

    @Test
    public void ticketLoginLogsInOrPromptsForACandidate() {
        // A ticket for one account logs it in and stores it under that name; a ticket for two
        // names prompts with both candidates, in order, instead.
        String single = server.issueTicket("8613500000000");
        Login[] success = new Login[1];
        TicketInfoResponse[] prompt = new TicketInfoResponse[1];
        TicketLogin.TicketCallback callback = new TicketLogin.TicketCallback() {
            public void onSuccess(String ursId, Login loginResult) {
                success[0] = loginResult;
            }

            // Errors are not recorded, so only the success and prompt paths are checked.
            public void onError(TaskCallback.ErrorType error, String uiMessage) {
            }

            public void onPrompt(TicketInfoResponse ticketInfo) {
                prompt[0] = ticketInfo;
            }
        };
        new TicketLogin(activity, "g1", "k1", single, null, callback).execute();
        await(() -> success[0] != null);
        assertEquals("8613500000000", storage.tokenStore().find(success[0].userId).accountName);
        new TicketLogin(activity, "g1", "k1", server.issueTicket("a", "b"), null, callback).execute();
        await(() -> prompt[0] != null);
        assertEquals(Arrays.asList("a", "b"), prompt[0].candidates);
    }

    @Test
    public void tokenRefreshLoginAndItsRefusalOfAnUnknownKey() {
        Heard first = run(h -> new CaptchaLogin(activity, "g1", "k1", "136", "86", null, h));
        // Refreshing by the first login's key stores a new token under the same key.
        Heard refreshed = run(h -> new TokenRefreshLogin(activity, "g1", "k1", first.key, "name", true, h));
        assertEquals(first.key, refreshed.key);
        assertNotEquals(first.login.token, stored(refreshed).token);
        // An unknown key fails as INVALID_STATE with the token-expired message.
        Heard unknown = run(h -> new TokenRefreshLogin(activity, "g1", "k1", "nobody", "name", true, h));
        assertEquals(TaskCallback.ErrorType.INVALID_STATE, unknown.error);
        assertEquals(activity.getString(R.string.netease_mpay__login_login_failed_token_expired), unknown.message);
    }

    @Test
    public void weiboTokenLoginStoresTheWeiboToken() {
        Heard heard = run(h -> new WeiboTokenLogin(activity, "g1", "k1", new Oauth2AccessToken("wb3", "wtok"), false, h));
        // Besides storing the token with source 3, the task writes the access token and uid to a
        // per-game preferences file.
        assertEquals(3, stored(heard).tokenSource);
        SharedPreferences weibo = activity.getSharedPreferences("netease_mpay_weibo_g1", 0);
        assertEquals("wtok", weibo.getString("token", null));
        assertEquals("wb3", weibo.getString("uid", null));
    }

    @Test
    public void weiboUidLoginStoresAnExpiringToken() {
        // Taken before the run, so a token whose expiry is set 7200 s after it is stored meets the
        // check, as that moment comes after before.
        long before = System.currentTimeMillis();
        Heard heard = run(h -> new WeiboUidLogin(activity, "g1", "k1", "wb4", false, h));
        ExpiringToken token = (ExpiringToken) stored(heard);
        assertEquals(heard.login.refreshToken, token.refreshToken);
        assertTrue(token.expireTime >= before + 7200 * 1000L);
    }
}
