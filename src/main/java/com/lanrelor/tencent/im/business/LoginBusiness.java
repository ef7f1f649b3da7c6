package com.lanrelor.tencent.im.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * 登录IM
 */
public class LoginBusiness {

    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }
}
