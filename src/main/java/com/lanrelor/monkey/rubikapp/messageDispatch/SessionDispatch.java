/*
 * Answers a dispatch request with the session that UserUtils holds for the given context.
 */
package com.lanrelor.monkey.rubikapp.messageDispatch;

import android.content.Context;

import com.lanrelor.monkey.rubikapp.utils.UserUtils;

import cn.lanrelor.monkey.dispatchMessage.Result;

/**
 * Gives the stored session of the logged-in user.
 */
public class SessionDispatch implements Result {
    private final Context context;

    public SessionDispatch(Context context) {
        this.context = context;
    }

    @Override
    public Object getResult() {
        // Read on every call and not cached, so a later login or logout is seen.
        return UserUtils.getSession(context);
    }
}
