/*
 * Synchronous JSON-over-POST client. post wraps the api name and params with the global session
 * and this client's token, then sends them to baseUrl with any added headers. It parses the reply
 * body as a JSON object. Configuration is set through chained setters before use. The OkHttpClient
 * is made on the first post and then reused. Non-2xx HTTP statuses become IOException, and judging
 * the reply's R is left to callers.
 */
package com.lanbevo.lanrelor.httpclient.client;

import android.content.Context;
import android.util.Log;

import com.lanbevo.lanrelor.httpclient.context.AppHttpContexts;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts {"api": name, "params": {...}, "session", "token"} as JSON to the base URL and gives back
 * the JSON reply, whose "R" tells success (200) or failure.
 */
public class HttpClient {
    /**
     * Content type of every request body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * LinkedHashMap keeps headers in insertion order; adding a name again replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private OkHttpClient client;
    private String baseUrl;
    private String token;
    private boolean debug;

    public HttpClient(Context context) {
    }

    public HttpClient setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public HttpClient setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public HttpClient setToken(String token) {
        this.token = token;
        return this;
    }

    public HttpClient addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Blocking: keep it off the main thread.
     */
    public JSONObject post(String api, JSONObject params) throws Exception {
        // putOpt skips a null session or token, so those keys are absent from the body rather than
        // null.
        JSONObject body = new JSONObject().put("api", api).put("params", params)
                .putOpt("session", AppHttpContexts.getSession()).putOpt("token", token);
        Request.Builder builder = new Request.Builder().url(baseUrl).post(RequestBody.create(JSON, body.toString()));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header replaces any earlier value of the same name on this builder.
            builder.header(header.getKey(), header.getValue());
        }
        // The lock covers only creation, so concurrent first posts share one OkHttpClient.
        synchronized (this) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        // try-with-resources closes the response and its body on every path, including the thrown
        // IOException.
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // string reads the whole body; a body that is not a JSON object makes the JSONObject
            // constructor throw JSONException to the caller.
            String reply = response.body().string();
            if (debug) {
                // Logs the full request body and reply only when debug is set.
                Log.d("HttpClient", body + " -> " + reply);
            }
            return new JSONObject(reply);
        }
    }
}
