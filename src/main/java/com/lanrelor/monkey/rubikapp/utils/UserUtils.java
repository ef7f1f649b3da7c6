package com.lanrelor.monkey.rubikapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanbevo.lanrelor.httpclient.context.AppHttpContexts;
import com.lanrelor.monkey.rubikapp.a.UserConfig;

import org.json.JSONObject;

/**
 * The logged-in user, kept in the default preferences under UserConfig's keys.
 */
public class UserUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSession(Context context) {
        return prefs(context).getString(UserConfig.sessionKey, null);
    }

    /**
     * The session is the user's token.
     */
    public static String getToken(Context context) {
        return getSession(context);
    }

    public static String getPushAccount(Context context) {
        return prefs(context).getString(UserConfig.pushAccountKey, null);
    }

    public static String getOpenId(Context context) {
        return prefs(context).getString(UserConfig.openIdKey, "");
    }

    public static boolean isLogin(Context context) {
        return prefs(context).getInt(UserConfig.loginStatusKey, 0) == 1;
    }

    /**
     * Saves a login reply: session, user id, name, phone, open id and push account.
     */
    public static void saveLogin(Context context, JSONObject json) {
        prefs(context).edit().putString(UserConfig.sessionKey, json.optString("session"))
                .putString(UserConfig.userIdKey, json.optString("userId"))
                .putString(UserConfig.userNameKey, json.optString("userName"))
                .putString(UserConfig.phoneKey, json.optString("phone"))
                .putString(UserConfig.openIdKey, json.optString("openId"))
                .putString(UserConfig.pushAccountKey, json.optString("pushAccount"))
                .putInt(UserConfig.loginStatusKey, 1).apply();
        AppHttpContexts.setSession(json.optString("session"));
    }

    public static void logout(Activity activity) {
        prefs(activity).edit().remove(UserConfig.sessionKey).remove(UserConfig.userIdKey)
                .remove(UserConfig.userNameKey).remove(UserConfig.phoneKey).remove(UserConfig.openIdKey)
                .remove(UserConfig.pushAccountKey).remove(UserConfig.newsCountKey)
                .putInt(UserConfig.loginStatusKey, 0).apply();
        AppHttpContexts.setSession(null);
    }

    public static int getNewsCount(Context context) {
        return prefs(context).getInt(UserConfig.newsCountKey, 0);
    }

    public static void addNews(Context context, int count) {
        prefs(context).edit().putInt(UserConfig.newsCountKey, getNewsCount(context) + count).apply();
    }

    public static void setNewsRead(Context context) {
        prefs(context).edit().putInt(UserConfig.newsCountKey, 0).apply();
    }
}
