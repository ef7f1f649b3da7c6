/*
 * Callback that AbsAppHttpRequest calls on the main thread, with the request's activity, for every
 * failure that RequestHttpException does not take.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;

/**
 * Told of every failed request: what is the reply's R (or -1 when no reply came), msg[0] the text
 * to show; isCustomMsg says it came from the server.
 */
public interface RequestFail {
    void onFail(boolean isCustomMsg, Activity activity, int what, String... msg);
}
