package com.netease.mpay.social;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo uid and access token of each game's last Weibo login.
 */
public class WeiboTokenStore {

    public static void save(Context context, String gameId, String gameKey, Oauth2AccessToken token) {
        context.getSharedPreferences("netease_mpay_weibo_" + gameId, Context.MODE_PRIVATE).edit()
                .putString("game_key", gameKey).putString("uid", token.getUid())
                .putString("token", token.getToken()).apply();
    }
}
