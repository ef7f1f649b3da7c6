package com.lanrelor.tencent.im.event;

import java.util.Observable;

/**
 * 群组通知
 */
public class GroupEvent extends Observable {

    private static final GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    // 新用户登录，去掉上个用户的观察者
    public void init() {
        deleteObservers();
    }
}
