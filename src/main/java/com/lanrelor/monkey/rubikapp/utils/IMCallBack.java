package com.lanrelor.monkey.rubikapp.utils;

import android.app.Application;

import com.lanbevo.lanrelor.httpclient.context.AppHttpContexts;
import com.lanrelor.tencent.im.IMContextControl;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;

/**
 * Starts the IM context and counts arriving IM messages as unread news (listens once per process).
 */
public class IMCallBack {
    private static boolean listening;

    public static void init(Application app) {
        IMContextControl.getInstance(app);
        if (!listening) {
            listening = true;
            TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> list) {
                    UserUtils.addNews(AppHttpContexts.getAppContext(), list.size());
                    return false;
                }
            });
        }
    }
}
