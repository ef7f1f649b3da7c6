/*
 * Keeps one integer, the guide state, in a private preferences file.
 */
package com.lanbevo.waplink.utils;

import android.content.Context;

/**
 * 网页容器的本地设置
 */
public class SharePreUtils {
    private static final String name = "waplink";
    private static final String guideKey = "GuideState";

    /** 0：操作提示还没看过 */
    public static int getGuideState(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(guideKey, 0);
    }

    public static void setGuideState(Context context, int state) {
        // apply writes in the background; DialogHelper's guide dialog stores 1 here when it is
        // dismissed.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(guideKey, state).apply();
    }
}
