package com.netease.mpay.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.data.entity.LoginToken;

/**
 * The store of logins of token source 4, kept apart from the SDK's own, by user id. A token
 * written here by the game wins over the copy the SDK holds.
 */
public class CustomTokenStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("netease_mpay_custom_tokens", Context.MODE_PRIVATE);
    }

    /** Takes the token value this store holds for the user, when it holds one. */
    public static void refresh(Context context, LoginToken token) {
        String stored = prefs(context).getString(token.userId, null);
        if (stored != null) {
            token.token = stored;
        }
    }

    public static void save(Context context, LoginToken token) {
        prefs(context).edit().putString(token.userId, token.token).apply();
    }
}
