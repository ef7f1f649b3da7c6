package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.TIMManager;

/**
 * 初始化直播用的 IM SDK，登录前调用
 */
public class InitBusinessHelper {

    public static void initApp(Context context) {
        TIMManager.getInstance().init(context);
    }
}
