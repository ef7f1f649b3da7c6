/*
 * Request builder bound to a BaseLoadingActivity. request shows the loading view and starts the
 * base request, and onFinish hides it on the main thread. A successful reply goes through the set
 * RequestPagerParse into the activity's onLoadFinish. The fluent setters return this builder type,
 * so chains keep access to setParser and setHttpException.
 */
package com.lanbevo.lanrelor.httpclient.builder;

import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks for the list a BaseLoadingActivity shows: the reply is turned into a list by the parser and
 * handed to the activity's onLoadFinish; the loading view shows meanwhile.
 */
public class RequestPagerBuilder extends AbsAppHttpRequest {
    private final BaseLoadingActivity loadingActivity;
    private RequestPagerParse parser;

    public RequestPagerBuilder(BaseLoadingActivity activity) {
        super(activity);
        loadingActivity = activity;
    }

    /**
     * Overridden only to narrow the return type for chaining.
     */
    @Override
    public RequestPagerBuilder api(String api) {
        super.api(api);
        return this;
    }

    @Override
    public RequestPagerBuilder param(String key, Object value) {
        super.param(key, value);
        return this;
    }

    public RequestPagerBuilder setParser(RequestPagerParse parser) {
        this.parser = parser;
        return this;
    }

    public RequestPagerBuilder setHttpException(RequestHttpException exception) {
        httpException = exception;
        return this;
    }

    /**
     * Loading is shown before the worker thread starts, so it is visible from the first frame.
     */
    @Override
    public void request() {
        loadingActivity.setLoading(true);
        super.request();
    }

    @Override
    protected void onFinish() {
        // The base calls this before routing the reply, so the loading view is hidden before
        // onSuccess or any failure handler runs.
        loadingActivity.setLoading(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(JSONObject json) {
        // setParser must have been called before a successful reply arrives; the list is passed
        // unchecked because the activity field has no type argument.
        loadingActivity.onLoadFinish(parser.parse(json));
    }

    public interface RequestPagerParse {
        ArrayList<Object> parse(JSONObject json);
    }
}
