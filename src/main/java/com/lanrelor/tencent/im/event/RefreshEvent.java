package com.lanrelor.tencent.im.event;

import java.util.Observable;

/**
 * 刷新通知
 */
public class RefreshEvent extends Observable {

    private static final RefreshEvent instance = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return instance;
    }
}
