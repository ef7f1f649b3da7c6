// Stands in for the XG push SDK (no push service here): registers this device under a token it makes and binds one account.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {
    private static String token;
    private static String account;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        callback.onSuccess(token, 0);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        bindAccount(context, account);
        registerPush(context, callback);
    }

    public static void bindAccount(Context context, String name) {
        account = name;
    }

    public static void delAccount(Context context, String name) {
        if (name != null && name.equals(account)) {
            account = null;
        }
    }

    public static void delAllAccount(Context context) {
        account = null;
    }
}
