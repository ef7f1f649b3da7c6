package com.lanrelor.tencent.im.model;

/**
 * 当前网页带 action=noalert 时不提示
 */
public class Global {

    private static boolean noAlert;

    public static void setNoAlert(boolean noAlert) {
        Global.noAlert = noAlert;
    }
}
