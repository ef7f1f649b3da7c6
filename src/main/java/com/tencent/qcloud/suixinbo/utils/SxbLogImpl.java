/*
 * init writes one info line to the system log under the "Sxb" tag, naming the package.
 */
package com.tencent.qcloud.suixinbo.utils;

import android.content.Context;
import android.util.Log;

/**
 * 直播模块日志：写到系统日志，标记为 Sxb
 */
public class SxbLogImpl {

    public static void init(Context context) {
        Log.i("Sxb", "live log started for " + context.getPackageName());
    }
}
