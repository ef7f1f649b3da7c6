/*
 * Receives the failed request itself, so the handler can call request on it again.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;

import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;

/**
 * Told instead of RequestFail when the server could not be reached.
 */
public interface RequestHttpException {
    void onException(Activity activity, AbsAppHttpRequest request);
}
