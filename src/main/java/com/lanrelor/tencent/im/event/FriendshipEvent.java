package com.lanrelor.tencent.im.event;

import java.util.Observable;

/**
 * 好友资料通知
 */
public class FriendshipEvent extends Observable {

    private static final FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }

    // 新用户登录，去掉上个用户的观察者
    public void init() {
        deleteObservers();
    }
}
