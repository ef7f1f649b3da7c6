/*
 * Application subclass whose static fields hold process-wide state for the HTTP layer. onCreate
 * records the application context. AbsAppHttpRequest reads httpClient and requestFail, and
 * HttpClient reads the session on every post. httpClient and requestFail must be assigned before
 * the first request, because nothing here creates them.
 */
package com.lanbevo.lanrelor.httpclient.context;

import android.app.Application;
import android.content.Context;

import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.inter.RequestFail;

/**
 * Application base of the HTTP library: holds the shared client, the session sent with every
 * request and the handler of failed requests.
 */
public class AppHttpContexts extends Application {
    public static HttpClient httpClient;
    private static Context appContext;
    private static String session;
    private static RequestFail requestFail;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only once the application starts, so getAppContext returns null before then.
        appContext = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getSession() {
        return session;
    }

    public static void setSession(String s) {
        session = s;
    }

    public static RequestFail getRequestFail() {
        return requestFail;
    }

    public static void setRequestFail(RequestFail fail) {
        requestFail = fail;
    }
}
