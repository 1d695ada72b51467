/*
 * Drives the mobile login activity. It reads LoginParams from the launch intent, picks the first
 * page by params type, and swaps page fragments in one container while each page's callback calls
 * back in to move on, show dialogs or finish. Pages are cached per type and reused through update,
 * and currentFragment tracks the visible page for back presses, focus and activity results.
 * Activity results, and fragment changes made after onSaveInstanceState, are parked in
 * PendingState and replayed in onResume. Exits go through finishIfNeeded with result code 0 with
 * token extras (when no callback is set), 1 for cancel or 2 for dialog close.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.netease.mpay.core.LoginChannels;
import com.netease.mpay.server.response.VerifyStatus;
import com.netease.mpay.storage.Storage;
import com.netease.mpay.storage.model.DeviceRecord;
import com.netease.mpay.storage.model.UserRecord;
import com.netease.mpay.ui.login.EnterMobileFragment;
import com.netease.mpay.ui.login.MobileRegisterFragment;
import com.netease.mpay.ui.login.RelatedLoginFragment;
import com.netease.mpay.ui.login.SetPasswordFragment;
import com.netease.mpay.ui.login.VerifySmsFragment;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.FragmentCache;

public class LoginFlowHandler extends ActivityHandler
{

    /**
     * Created in onCreate for the launch's game id. handleLoginSuccess, showSetSecurityGuide and
     * the page callbacks read users and the device record from it.
     */
    Storage storage;
    /**
     * Assigned in restoreLoginView to the layout's fragment container; showFragment replaces into
     * this id.
     */
    private int containerId;
    /**
     * Holds at most one fragment per page type. restoreLoginView and showEnterMobile replace it
     * with a fresh cache, and finishIfNeeded clears it.
     */
    FragmentCache fragmentCache;
    FragmentManager fragmentManager;
    private Resources resources;
    /**
     * Created lazily by showSetSecurityGuide or showSecurityMessage and then shared, so both kinds
     * of dialog use one AlertDialogs instance.
     */
    private AlertDialogs securityDialog;
    /**
     * Built in the constructor, so it exists before any lifecycle callback reads it.
     */
    private PendingState pendingState;
    
    // Work deferred after the instance state is saved, replayed in onResume.
    private class PendingState
    {

        public PendingState()
        {
            if(Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        /**
         * Only the latest deferred fragment is kept; a second call before onResume replaces the
         * first.
         */
        public void saveFragment(MpayFragment fragment, FragmentCache.Page fragmentType, boolean addToBackStack, boolean animated)
        {
            hasFragment = true;
            pendingFragment = new PendingFragment(fragment, fragmentType, addToBackStack, animated);
        }

        public void clearFragment()
        {
            hasFragment = false;
            pendingFragment = null;
        }

        /**
         * Like saveFragment, this keeps only the most recent result; an earlier unprocessed one is
         * overwritten.
         */
        public void saveActivityResult(int requestCode, int resultCode, Intent data)
        {
            hasActivityResult = true;
            activityResult = new PendingActivityResult(requestCode, resultCode, data);
        }

        public void clearActivityResult()
        {
            hasActivityResult = false;
            activityResult = null;
        }

        public void clearStartActivity()
        {
            hasStartActivity = false;
            pendingIntentResult = null;
        }

        PendingIntentResult pendingIntentResult;
        PendingFragment pendingFragment;
        PendingActivityResult activityResult;
        /**
         * True from onSaveInstanceState until onResume. While it is set, showFragment stores the
         * request instead of committing it.
         */
        boolean stateSaved;
        /**
         * Orientation resource value seen by the last restoreLoginView; onConfigurationChanged
         * compares against it.
         */
        boolean landscape;
        boolean hasActivityResult;
        /**
         * Each has-flag is set and cleared together with its matching object, so onResume can test
         * the flag alone.
         */
        boolean hasFragment;
        boolean hasStartActivity;
        
        private class PendingIntentResult
        {

            Intent intent;
            Integer requestCode;
        }
        private class PendingFragment
        {

            MpayFragment fragment;
            boolean addToBackStack;
            boolean animated;
            FragmentCache.Page fragmentType;

            public PendingFragment(MpayFragment fragment, FragmentCache.Page fragmentType, boolean addToBackStack, boolean animated)
            {
                this.fragment = fragment;
                this.fragmentType = fragmentType;
                this.addToBackStack = addToBackStack;
                this.animated = animated;
                if(Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }
        }
        private class PendingActivityResult
        {

            int requestCode;
            int resultCode;
            Intent data;

            public PendingActivityResult(int requestCode, int resultCode, Intent data)
            {
                this.requestCode = requestCode;
                this.resultCode = resultCode;
                this.data = data;
                if(Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }
        }
    }
    /**
     * Null when the intent extras do not parse; onCreate then skips storage setup and shows no
     * page.
     */
    LoginParams loginParams;
    /**
     * Set by the show methods and by BackStackListener, and cleared by onSmsVerified. Back
     * presses, focus changes and activity results are offered to it first.
     */
    MpayFragment currentFragment;


    /**
     * Registers BackStackListener here so that every later pop, including ones started by the page
     * callbacks, updates currentFragment.
     */
    public LoginFlowHandler(final FragmentActivity fragmentActivity)
    {
        super(fragmentActivity);
        fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new BackStackListener(this));
        pendingState = new PendingState();
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * With theme set, the config and horizontal flag go to launchWithConfig. Otherwise launch is
     * used and both are ignored. The bundle is read back by LoginParams.fromBundle in onCreate.
     */
    public static void startMobileLogin(Activity activity, MpayConfig config, LoginParams loginParams, boolean theme, boolean horizontal, Integer requestCode)
    {
        Bundle params = LoginParams.toBundle(loginParams);

        if(theme)
        {
            MpayLauncher.getInstance().launchWithConfig(activity, "mobile_login", params, config, horizontal, requestCode);
        }
        else
        {
            MpayLauncher.getInstance().launch(activity, "mobile_login", params, requestCode);
        }
    }

    /**
     * Opens the web-link page for a channel. With a null requestCode it uses startActivity, so no
     * result ever comes back to processActivityResult.
     */
    private static void startWebLink(Activity activity, String gameId, MpayConfig config, String userType, LoginChannels.Channel loginType, Integer requestCode)
    {
        Intent intent = MpayActivity.getLaunchIntent(activity, "web_link", null);
        intent.putExtras(WebLinkPage.toBundle(new WebLinkPage.Args(gameId, config, userType, loginType)));
        if(requestCode != null)
        {
            activity.startActivityForResult(intent, requestCode);
        } else
        {
            activity.startActivity(intent);
        }
    }

    /**
     * Replaces the cache, so every page cached before is dropped and later show calls build new
     * fragments.
     */
    private void showEnterMobile(EnterMobileFragment.Args request)
    {
        fragmentCache = new FragmentCache();
        currentFragment = EnterMobileFragment.newInstance(request, new EnterMobileCallback(this));
        // With addToBackStack true, showFragment takes the branch that stores this page in
        // fragmentCache under ENTER_MOBILE, which is the entry BackStackListener falls back to on
        // an empty stack.
        showFragment(currentFragment, FragmentCache.Page.ENTER_MOBILE, true, true);
    }

    void showRelatedLogin(RelatedLoginFragment.Args request)
    {
        // The page methods share one pattern: reuse the cached fragment for the type and pass it
        // the new args and a fresh callback through update. A new fragment is created and cached
        // only on the first visit.
        final RelatedLoginCallback callback = new RelatedLoginCallback(this);
        final FragmentCache.Page fragmentType = FragmentCache.Page.RELATED_LOGIN;
        currentFragment = fragmentCache.get(fragmentType);
        if(currentFragment == null)
        {
            currentFragment = RelatedLoginFragment.newInstance(request, callback);
            fragmentCache.put(fragmentType, currentFragment);
        } else
        {
            ((RelatedLoginFragment)currentFragment).update(request, callback);
        }
        // Animated, so showFragment first empties the back stack before showing the related-login
        // page.
        showFragment(currentFragment, fragmentType, false, true);
    }

    void showSetPassword(SetPasswordFragment.Args request)
    {
        final SetPasswordCallback callback = new SetPasswordCallback(this, request);
        final FragmentCache.Page fragmentType = FragmentCache.Page.SET_PASSWORD;
        currentFragment = fragmentCache.get(fragmentType);
        if(currentFragment == null)
        {
            currentFragment = SetPasswordFragment.newInstance(request, callback);
            fragmentCache.put(fragmentType, currentFragment);
        } else
        {
            ((SetPasswordFragment)currentFragment).update(request, callback);
        }
        // With both flags false there is no pop, and showFragment records the transaction on the
        // back stack under the page tag. A later onBack popBackStack then returns to the previous
        // page.
        showFragment(currentFragment, fragmentType, false, false);
    }

    void showMobileVerify(VerifySmsFragment.Args request, VerifyStatus status)
    {
        final VerifyCallback callback = new VerifyCallback(this, request, status);
        // Mobile-login and guide SMS pages are cached under separate types, so one flow's fragment
        // is never updated with the other's args.
        final FragmentCache.Page fragmentType = request.mobileLogin ? FragmentCache.Page.MOBILE_LOGIN : FragmentCache.Page.GUIDE_VERIFY_SMS;
        currentFragment = fragmentCache.get(fragmentType);
        if(currentFragment == null)
        {
            currentFragment = VerifySmsFragment.newInstance(request, callback);
            fragmentCache.put(fragmentType, currentFragment);
        } else
        {
            ((VerifySmsFragment)currentFragment).update(request, callback);
        }
        // A guide SMS page passes true for both flags, so the stack is emptied first. A
        // mobile-login page passes false for both and is pushed on top of the enter-mobile page.
        showFragment(currentFragment, fragmentType, !request.mobileLogin, !request.mobileLogin);
    }

    void showMobileRegister(MobileRegisterFragment.Args request)
    {
        final RegisterCallback callback = new RegisterCallback(this, request);
        final FragmentCache.Page fragmentType = FragmentCache.Page.MOBILE_REGISTER;
        currentFragment = fragmentCache.get(fragmentType);
        if(currentFragment == null)
        {
            currentFragment = MobileRegisterFragment.newInstance(request, callback);
            fragmentCache.put(fragmentType, currentFragment);
        } else
        {
            ((MobileRegisterFragment)currentFragment).update(request, callback);
        }
        showFragment(currentFragment, fragmentType, false, false);
    }

    private void showFragment(MpayFragment fragment, FragmentCache.Page fragmentType, boolean addToBackStack, boolean animated)
    {
        // Committing a transaction after the state is saved is rejected by the support
        // FragmentManager, so the request is parked and onResume replays it.
        if(pendingState != null && pendingState.stateSaved)
        {
            pendingState.saveFragment(fragment, fragmentType, addToBackStack, animated);
        } else
        {
            if(animated && fragmentManager != null)
            {
                // With a null name it pops every entry, so an animated page always starts on an
                // empty back stack.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction tx = fragmentManager.beginTransaction();
            // The page tag is reused by BackStackListener's findFragmentByTag lookup.
            tx.replace(containerId, fragment, fragmentType.getTag());
            if(addToBackStack)
            {
                fragmentCache.put(fragmentType, fragment);
            } else
            {
                tx.addToBackStack(fragmentType.getTag());
            }
            // commit schedules the transaction; the fragment is not attached when this method
            // returns.
            tx.commit();
        }
    }

    /**
     * Maps the channel to the request code that processActivityResult expects back. For example,
     * SET_SECURITY starts with code 10, whose result runs handleLoginSuccess. Any channel not listed
     * gets null and returns no result.
     */
    void startLoginByType(LoginChannels.Channel loginType)
    {
        // Stays null for any channel without a case, which makes startWebLink use plain
        // startActivity.
        Integer reqCode = null;
        switch(loginType)
        {
        default:
            break;

        case ACCOUNT:
        case EMAIL:
        case WEIBO:
        case QQ:
            reqCode = 3;
            break;

        case RETRIEVE_PASSWORD:
            reqCode = 5;
            break;

        case REGISTER_ACCOUNT:
            reqCode = 6;
            break;

        case HELP:
            reqCode = 2;
            break;

        case SET_SECURITY:
            reqCode = 10;
            break;
        }
        startWebLink(activity, loginParams.gameId, loginParams.config, loginParams.userType, loginType, reqCode);
    }

    /**
     * Runs after a switch to an SMS-type account. It empties the stack and forgets the current
     * page before rebuilding the flow at the enter-mobile page with the verified account and code.
     */
    void onSmsVerified(String account, String code)
    {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = null;
        if(loginParams != null)
        {
            // loginParams is replaced, so later reads of it see the account and code, while game
            // id, user type, config and callback carry over.
            loginParams = new LoginParams.EnterMobile(loginParams.gameId, loginParams.userType, loginParams.config, account, code, loginParams.callback);
            showEnterMobile(new EnterMobileFragment.Args(loginParams.gameId, loginParams.userType, account, code, loginParams.callback));
        } else
        {
            // Without launch params the flow cannot be rebuilt, so the activity ends with result
            // code 1.
            finishWithCancel();
        }
    }

    private void onLoginSuccess(String tokenKey, String token, String userType, int loginType, String mobile, String securityKey, String identity)
    {
        // When a callback is present it alone gets the User, and setResult is not called on this
        // path.
        if(loginParams.callback != null)
        {
            loginParams.callback.onLoginSuccess(new User(tokenKey, token, userType, loginType, mobile, securityKey, identity));
        } else
        {
            Intent data = new Intent();
            Bundle params = new Bundle();
            // These keys match what processActivityResult reads from nested login results. For
            // example "0" carries tokenKey and "1" the token, and "5" carries the login type as an
            // int.
            params.putString("0", tokenKey);
            params.putString("1", token);
            params.putString("2", userType);
            params.putInt("5", loginType);
            params.putString("3", mobile);
            params.putString("12", securityKey);
            params.putString("13", identity);
            data.putExtras(params);
            activity.setResult(0, data);
        }
        // The activity finishes in both branches.
        finishIfNeeded();
    }

    final void onLoginResult(String cookieTag, String tokenKey, String token, String userType, int loginType, String mobile, String securityKey, String identity)
    {
        (new LoginRecorder(activity, loginParams.gameId, cookieTag, loginType, loginParams.userType)).save(securityKey, identity);
        onLoginSuccess(tokenKey, token, userType, loginType, mobile, securityKey, identity);
    }

    void showSetSecurityGuide(String mobile)
    {
        String account;
        // The guide names the stored account for this mobile. With no stored user, the account is
        // an empty string and the message is still formatted.
        UserRecord user = storage.users().find(mobile);
        if(user != null)
        {
            account = user.getDisplayName();
        } else
        {
            account = "";
        }
        String msg = String.format(activity.getString(com.netease.mpay.widget.R.string.netease_mpay__login_mobile_guide_set_security), account);
        String btnNegText = activity.getString(com.netease.mpay.widget.R.string.netease_mpay__bind_guide_cancel);
        GuideCancelListener negClick = new GuideCancelListener(this);
        String btnPosText = activity.getString(com.netease.mpay.widget.R.string.netease_mpay__login_do_set);
        GuideConfirmListener posClick = new GuideConfirmListener(this);
        // Reused across calls, so showing the guide again updates the same dialog object.
        if(securityDialog == null)
        {
            securityDialog = new AlertDialogs(activity);
        }
        securityDialog.showConfirm(msg, btnPosText, posClick, btnNegText, negClick, false);
    }

    void showSecurityMessage(String message)
    {
        if(securityDialog == null)
        {
            securityDialog = new AlertDialogs(activity);
        }
        securityDialog.showMessage(message);
    }

    /**
     * Builds the whole view for the current launch params. onCreate calls it, and so does
     * onConfigurationChanged when the orientation resource flips.
     */
    private void restoreLoginView()
    {
        // Recorded first, so even the dialog-only path below updates the value
        // onConfigurationChanged compares against.
        pendingState.landscape = resources.getBoolean(com.netease.mpay.widget.R.bool.netease_mpay__config_landscape);
        if(LoginParams.Type.GUIDE_SET_SECURITY == loginParams.type)
        {
            LoginParams.GuideSetSecurity guide = (LoginParams.GuideSetSecurity)loginParams;
            // A guided launch whose status has at least one pending action, needs no SMS and needs
            // no password shows only the confirm dialog. In that case no layout is set and no page
            // is shown.
            if(guide.verifyStatus != null && guide.verifyStatus.count() > 0 && !guide.verifyStatus.contains(VerifyStatus.Action.VERIFY_SMS) && !guide.verifyStatus.requiresPassword())
            {
                showSetSecurityGuide(guide.mobile);
                return;
            }
        }
        activity.setContentView(com.netease.mpay.widget.R.layout.netease_mpay__login_mobile_login);
        containerId = com.netease.mpay.widget.R.id.netease_mpay__login_mobile_login_fragment;
        // A new cache plus a full pop means a rebuilt view never shows fragments left over from
        // before the rebuild.
        fragmentCache = new FragmentCache();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch(loginParams.type)
        {
        // The guided security type: SMS verification comes first. Set password is shown
        // only when it is the single step left, and any other status shows no page.
        case GUIDE_SET_SECURITY:
            LoginParams.GuideSetSecurity securityParams = (LoginParams.GuideSetSecurity)loginParams;
            if(securityParams.verifyStatus != null && securityParams.verifyStatus.contains(VerifyStatus.Action.VERIFY_SMS))
            {
                showMobileVerify(new VerifySmsFragment.GuideArgs(securityParams.gameId, securityParams.userType, securityParams.mobile, false), securityParams.verifyStatus.forAction(VerifyStatus.Action.VERIFY_SMS));
                break;
            }
            if(securityParams.verifyStatus != null && securityParams.verifyStatus.count() <= 1 && securityParams.verifyStatus.contains(VerifyStatus.Action.SET_PASSWORD))
            {
                showSetPassword(new SetPasswordFragment.Args(securityParams.gameId, securityParams.userType, LoginParams.Scene.LOGIN, securityParams.mobile, false));
            }
            break;

        case VERIFY_SMS:
            LoginParams.VerifySms verifyParams = (LoginParams.VerifySms)loginParams;
            showMobileVerify(new VerifySmsFragment.GuideArgs(verifyParams.gameId, verifyParams.userType, verifyParams.mobile, true), null);
            break;

        case SET_PASSWORD:
            LoginParams.SetPassword passwordParams = (LoginParams.SetPassword)loginParams;
            showSetPassword(new SetPasswordFragment.Args(passwordParams.gameId, passwordParams.userType, passwordParams.scene, passwordParams.mobile, true));
            break;

        case ENTER_MOBILE:
            LoginParams.EnterMobile enterMobileParams = (LoginParams.EnterMobile)loginParams;
            showEnterMobile(new EnterMobileFragment.Args(loginParams.gameId, loginParams.userType, enterMobileParams.mobile, enterMobileParams.code, loginParams.callback));
            break;
        }
    }

    /**
     * Completes the login from stored data. It needs a device record and the latest user of this
     * user type with a non-empty user type and passwordSet true. The device id becomes the token
     * key and the uid the token.
     */
    final void handleLoginSuccess()
    {
        DeviceRecord device = storage.devices().get();
        UserRecord user = storage.users().findLatest(loginParams.userType);
        if(device != null && user != null && !TextUtils.isEmpty(user.userType) && user.passwordSet)
        {
            onLoginResult(user.cookieTag, device.deviceId, user.uid, user.userType, user.loginType, user.mobile, user.securityKey, user.identity);
        } else
        if(loginParams.type.equals(LoginParams.Type.GUIDE_SET_SECURITY))
        {
            // Only guided launches cancel here. For any other type a failed check leaves the
            // activity open on its current page.
            finishWithCancel();
        }
    }

    /**
     * The callback, if any, hears onDialogFinish, and the activity result is 1.
     * processActivityResult treats result code 1 from a nested login the same way.
     */
    final void finishWithCancel()
    {
        if(loginParams.callback != null)
        {
            loginParams.callback.onDialogFinish();
        }
        activity.setResult(1);
        finishIfNeeded();
    }

    /**
     * Starts a new login activity with request code 4, which processActivityResult routes like the
     * other login codes, then ends this one.
     */
    private void retryLogin()
    {
        MpayLauncher.getInstance().startLogin(activity, loginParams.gameId, loginParams.config, loginParams.userType, loginParams.callback, true, 4);
        finishIfNeeded();
    }

    /**
     * Same as finishWithCancel except for result code 2.
     */
    final void finishWithDialogResult()
    {
        if(loginParams.callback != null)
        {
            loginParams.callback.onDialogFinish();
        }
        activity.setResult(2);
        finishIfNeeded();
    }

    /**
     * The isFinishing guard keeps several exit paths, such as a callback and a dialog, from
     * clearing the cache and finishing twice.
     */
    private void finishIfNeeded()
    {
        if(!isFinishing())
        {
            if(fragmentCache != null)
            {
                fragmentCache.clear();
            }
            activity.finish();
        }
    }

    /**
     * The result is only stored here; onResume processes it, after the activity is resumed and
     * fragments can be changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        pendingState.saveActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Only a change in the landscape resource rebuilds the view; other configuration changes
        // keep the current page.
        if(pendingState.landscape != resources.getBoolean(com.netease.mpay.widget.R.bool.netease_mpay__config_landscape))
        {
            restoreLoginView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes go only to the tracked page, not to other fragments in the manager.
        if(currentFragment != null)
        {
            currentFragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        resources = activity.getResources();
        // Launch params come from the intent extras written by LoginParams.toBundle in
        // startMobileLogin.
        loginParams = LoginParams.fromBundle(activity.getIntent().getExtras());
        if(loginParams != null)
        {
            if(loginParams.config != null)
            {
                // Orientation is applied before restoreLoginView reads the landscape resource.
                OrientationHelper.apply(activity, loginParams.config.mScreenOrientation);
            }
            storage = new Storage(activity, loginParams.gameId);
            restoreLoginView();
        }
    }

    /**
     * Routes a nested activity's result. For example, result code 0 with data for request 3 is
     * recorded and completes the login. Result code 1 cancels and 3 retries. Request 5 or 6 always
     * retries, 2 is ignored, 10 re-checks storage, and unlisted codes do nothing.
     */
    public void processActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The visible page gets the result first; this routing runs only when there is no page or
        // the page does not handle it.
        if(currentFragment == null || !currentFragment.handleActivityResult(requestCode, resultCode, data))
        {
            if(requestCode != 5 && requestCode != 6)
            {
                if(requestCode == 2)
                {
                    return;
                }
                if(requestCode == 10)
                {
                    handleLoginSuccess();
                } else
                if(requestCode == 1 || requestCode == 3 || requestCode == 4 || requestCode == 9 || requestCode == 11)
                {
                    // Success needs both result code 0 and data. A 0 with null data falls through
                    // with no action.
                    if(resultCode == 0 && data != null)
                    {
                        if(11 == requestCode)
                        {
                            // Code 11 comes from VerifyCallback.onSwitchAccount's account login.
                            // Its login type is fixed at 1 and no LoginRecorder save happens.
                            onLoginSuccess(data.getStringExtra("0"), data.getStringExtra("1"), data.getStringExtra("2"), 1, data.getStringExtra("3"), data.getStringExtra("12"), data.getStringExtra("13"));
                        } else
                        {
                            // When extra "5" is missing the login type defaults to 7.
                            onLoginResult(data.getStringExtra("6"), data.getStringExtra("0"), data.getStringExtra("1"), data.getStringExtra("2"), data.getIntExtra("5", 7), data.getStringExtra("3"), data.getStringExtra("12"), data.getStringExtra("13"));
                        }
                    } else
                    if(resultCode == 1)
                    {
                        finishWithCancel();
                    } else
                    if(resultCode == 3)
                    {
                        retryLogin();
                    }
                }
            } else
            {
                retryLogin();
                return;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // From here until onResume, showFragment defers its work.
        pendingState.stateSaved = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Cleared first so the replayed showFragment commits instead of deferring again.
        pendingState.stateSaved = false;
        if(pendingState.hasActivityResult && pendingState.activityResult != null)
        {
            // The stored result is handled before the pending fragment, so a page shown by the
            // result can still be replaced by a later deferred request.
            processActivityResult(pendingState.activityResult.requestCode, pendingState.activityResult.resultCode, pendingState.activityResult.data);
            pendingState.clearActivityResult();
        }
        if(pendingState.hasFragment)
        {
            showFragment(pendingState.pendingFragment.fragment, pendingState.pendingFragment.fragmentType, pendingState.pendingFragment.addToBackStack, pendingState.pendingFragment.animated);
            pendingState.clearFragment();
        }
        if(pendingState.hasStartActivity)
        {
            activity.startActivityForResult(pendingState.pendingIntentResult.intent, pendingState.pendingIntentResult.requestCode);
            pendingState.clearStartActivity();
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // The current page may consume the back press; otherwise ActivityHandler's default
        // handling runs.
        if(currentFragment != null && currentFragment.onBackPressed())
        {
            return true;
        } else
        {
            return super.onBackPressed();
        }
    }
}
