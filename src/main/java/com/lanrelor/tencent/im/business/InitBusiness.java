package com.lanrelor.tencent.im.business;

import android.content.Context;

import com.tencent.TIMManager;

/**
 * 初始化IM SDK，登录前调用
 */
public class InitBusiness {

    public static void start(Context context, int logLevel) {
        TIMManager.getInstance().init(context);
    }
}
