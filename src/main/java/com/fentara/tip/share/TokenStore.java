package com.fentara.tip.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token between shares, in the SharedPreferences "weibo_token".
 */
public class TokenStore {
    private static final String PREFS = "weibo_token";
    private static final String KEY_TOKEN = "access_token";

    /**
     * Null when no token has been stored.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        String token = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
        if (token == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setToken(token);
        return accessToken;
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TOKEN, token.getToken());
        editor.commit();
    }
}
