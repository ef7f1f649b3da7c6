// Stands in for the TIM IM SDK's manager: a plain in-memory IM service inside this process. Login succeeds
// for a non-empty id and signature once init has run; callbacks and new messages arrive on the main thread.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private boolean initialized;
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        initialized = true;
    }

    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        final int code = !initialized ? 6013 : TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig) ? 70001 : 0;
        if (code == 0) {
            loginUser = identifier;
            post(callBack::onSuccess);
        } else {
            post(() -> callBack.onError(code, error(code)));
        }
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        post(callBack::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(peer);
    }

    // no device is ever offline in memory: the listener, settings and token are accepted, nothing is pushed
    public void setOfflinePushListener(TIMOfflinePushListener listener) {
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        post(callBack::onSuccess);
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    // a message reaches this device's listeners only when another user than the one logged in sent it;
    // a listener answering true consumes the messages
    void deliver(final TIMMessage message) {
        final List<TIMMessage> list = Collections.singletonList(message);
        post(() -> {
            if (message.getSender().equals(loginUser)) return;
            for (TIMMessageListener listener : messageListeners) {
                if (listener.onNewMessages(list)) break;
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static String error(int code) {
        switch (code) {
            case 6013: return "sdk not initialized";
            case 6014: return "not logged in";
            case 10007: return "not a member of the group";
            case 10010: return "group not found";
            case 10013: return "group does not take applications";
            case 10025: return "group id empty or taken";
            default: return "invalid identifier or userSig";
        }
    }
}
