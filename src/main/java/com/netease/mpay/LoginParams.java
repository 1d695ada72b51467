/*
 * Carries what the mobile login activity is started for through an Intent. toBundle serializes the
 * params under "login_params". The callback field is transient, so toBundle also parks the
 * callback in a static map under a random UUID and stores that key as "login_callback". fromBundle
 * reads the params back and puts the callback found under that key onto them. Each subclass fixes
 * its Type and adds the fields its page needs.
 */
package com.netease.mpay;

import android.os.Bundle;

import com.netease.mpay.server.response.VerifyStatus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * What the mobile login activity is started for. It travels in the launch Intent; the game's
 * callback, which cannot, is kept here under a key that travels instead.
 */
public class LoginParams implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * Each subclass passes its own constant to the base constructor, so a page can branch on type
     * without instanceof.
     */
    public enum Type
    {
        VERIFY_SMS, SET_PASSWORD, GUIDE_SET_SECURITY, ENTER_MOBILE
    }

    public enum Scene
    {
        LOGIN
    }

    /** The game's side of the flow. */
    public interface Callback
    {
        void onLoginSuccess(User user);

        void onDialogFinish();
    }

    /**
     * Static so a callback outlives the serialization of its params. Keys are only the UUID
     * strings made by toBundle, and every access synchronizes on the map itself.
     */
    private static final Map<String, Callback> CALLBACKS = new HashMap<String, Callback>();

    public final Type type;
    public final String gameId;
    public final String userType;
    public final MpayConfig config;
    /**
     * Java serialization skips transient fields, so a deserialized copy has null here until
     * fromBundle sets it from CALLBACKS.
     */
    public transient Callback callback;

    LoginParams(Type type, String gameId, String userType, MpayConfig config, Callback callback)
    {
        this.type = type;
        this.gameId = gameId;
        this.userType = userType;
        this.config = config;
        this.callback = callback;
    }

    public static Bundle toBundle(LoginParams params)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("login_params", params);
        // With no callback, no key is written and nothing is added to the map.
        if (params.callback != null)
        {
            // Each call registers a new entry, so bundling the same params twice gives two keys
            // that point to one callback.
            String key = UUID.randomUUID().toString();
            synchronized (CALLBACKS)
            {
                CALLBACKS.put(key, params.callback);
            }
            bundle.putString("login_callback", key);
        }
        return bundle;
    }

    public static LoginParams fromBundle(Bundle bundle)
    {
        // A null bundle or a missing "login_params" yields null without touching the map.
        LoginParams params = bundle == null ? null : (LoginParams) bundle.getSerializable("login_params");
        if (params != null)
        {
            synchronized (CALLBACKS)
            {
                // If there is no "login_callback" key, getString gives null, and get(null) finds
                // nothing, because toBundle never stores a null key. The callback is then left
                // null.
                params.callback = CALLBACKS.get(bundle.getString("login_callback"));
            }
        }
        return params;
    }

    /**
     * mobile and code may both be null, as when MpayLauncher starts a fresh login at this page.
     */
    public static class EnterMobile extends LoginParams
    {
        public final String mobile;
        public final String code;

        public EnterMobile(String gameId, String userType, MpayConfig config, String mobile, String code, Callback callback)
        {
            super(Type.ENTER_MOBILE, gameId, userType, config, callback);
            this.mobile = mobile;
            this.code = code;
        }
    }

    public static class VerifySms extends LoginParams
    {
        public final String mobile;

        public VerifySms(String gameId, String userType, MpayConfig config, String mobile, Callback callback)
        {
            super(Type.VERIFY_SMS, gameId, userType, config, callback);
            this.mobile = mobile;
        }
    }

    public static class SetPassword extends LoginParams
    {
        public final Scene scene;
        public final String mobile;

        public SetPassword(String gameId, String userType, MpayConfig config, Scene scene, String mobile, Callback callback)
        {
            super(Type.SET_PASSWORD, gameId, userType, config, callback);
            this.scene = scene;
            this.mobile = mobile;
        }
    }

    /**
     * Every field of a LoginParams must be Serializable for putSerializable to write the object,
     * and that includes verifyStatus.
     */
    public static class GuideSetSecurity extends LoginParams
    {
        public final String mobile;
        public final VerifyStatus verifyStatus;

        public GuideSetSecurity(String gameId, String userType, MpayConfig config, String mobile, VerifyStatus verifyStatus, Callback callback)
        {
            super(Type.GUIDE_SET_SECURITY, gameId, userType, config, callback);
            this.mobile = mobile;
            this.verifyStatus = verifyStatus;
        }
    }
}
