/*
 * Base of the app's API calls. Subclasses collect api and params through chained setters, then
 * request posts them through the shared HttpClient on a new thread. The reply is routed back on
 * the activity's UI thread, where onFinish always runs first. After it comes exactly one of
 * onSuccess, the RequestHttpException or the global RequestFail. params is kept and never cleared,
 * so calling request again resends the same values.
 */
package com.lanbevo.lanrelor.httpclient.request;

import android.app.Activity;
import android.util.Log;

import com.lanbevo.lanrelor.httpclient.context.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request of the app's API: asks on a worker thread, answers on the main thread. R 200 goes
 * to onSuccess, any other R to the application's RequestFail with the reply's msg; no reply goes
 * to the RequestHttpException when one is set, else to RequestFail.
 */
public abstract class AbsAppHttpRequest {
    protected final Activity activity;
    /**
     * Built up by param and sent as the params object.
     */
    protected final JSONObject params = new JSONObject();
    protected String api;
    /**
     * Optional; when null, a missing reply falls through to RequestFail.
     */
    protected RequestHttpException httpException;

    public AbsAppHttpRequest(Activity activity) {
        this.activity = activity;
    }

    public AbsAppHttpRequest api(String api) {
        this.api = api;
        return this;
    }

    public AbsAppHttpRequest param(String key, Object value) {
        try {
            // A JSONException, for example for a NaN value, is only logged, so that key is left
            // out of the request.
            params.put(key, value);
        } catch (JSONException e) {
            Log.e("AbsAppHttpRequest", key, e);
        }
        return this;
    }

    protected abstract void onSuccess(JSONObject json);

    protected void onFinish() {
    }

    public void request() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when post throws, whether from network failure, a non-2xx status or
                // an unparsable body; onReply treats all of these as no reply.
                JSONObject reply = null;
                try {
                    reply = AppHttpContexts.httpClient.post(api, params);
                } catch (Exception e) {
                    Log.e("AbsAppHttpRequest", api, e);
                }
                // Copied into a final local so the inner Runnable can capture it.
                final JSONObject json = reply;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the reply is handled, so subclasses can clear loading state
                        // before any callback shows UI.
                        onFinish();
                        onReply(json);
                    }
                });
            }
        }).start();
    }

    private void onReply(JSONObject json) {
        if (json == null) {
            if (httpException != null) {
                httpException.onException(activity, this);
            } else {
                // what is -1 and isCustomMsg is false, marking a locally written message rather
                // than server text; getRequestFail must have been set.
                AppHttpContexts.getRequestFail().onFail(false, activity, -1, "网络连接失败");
            }
        } else if (json.optInt("R") == 200) {
            onSuccess(json);
        } else {
            // Falls back to a fixed default text when msg is absent.
            AppHttpContexts.getRequestFail().onFail(true, activity, json.optInt("R"), json.optString("msg", "请求失败"));
        }
    }
}
