/*
 * Sends a Sonic session's page loads to one WebView, so bindWebView must be called before the
 * session first calls loadUrl.
 */
package com.lanbevo.waplink.sonic;

import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * Sonic 会话的客户端：会话要加载的地址交给绑定的 WebView
 */
public class SonicSessionClientImpl extends SonicSessionClient {
    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
