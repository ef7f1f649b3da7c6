/*
 * Answers a dispatch request for the client type with the fixed string android.
 */
package com.lanrelor.monkey.rubikapp.messageDispatch;

import cn.lanrelor.monkey.dispatchMessage.Result;

/**
 * Gives the type of this client.
 */
public class ClientTypeDispatch implements Result {

    @Override
    public Object getResult() {
        return "android";
    }
}
