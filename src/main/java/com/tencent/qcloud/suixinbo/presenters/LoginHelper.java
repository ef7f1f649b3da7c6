/*
 * Logs in to the IM service and, only once that login succeeds, starts the audio-video context for
 * the same identifier and then runs the optional follow-up. A failed login is only logged, so no
 * context is started and the follow-up never runs.
 */
package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;

/**
 * 登录 IM，成功后启动音视频上下文，之后才能接听来电
 */
public class LoginHelper {

    private static final String TAG = "LoginHelper";

    /**
     * The context argument is neither used nor kept.
     */
    public LoginHelper(Context context) {
    }

    public void imLogin(final String identifier, String userSig) {
        imLogin(identifier, userSig, null);
    }

    // then, if given, runs once the login has succeeded and the AV context runs
    public void imLogin(final String identifier, String userSig, final Runnable then) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "IMLogin fail: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                QavsdkControl.getInstance().startContext(identifier);
                if (then != null) then.run();
            }
        });
    }
}
