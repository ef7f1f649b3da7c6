/*
 * Object exposed to page JavaScript; its only callable method reads the loadUrlTime extra from the
 * Intent it was built with.
 */
package com.lanbevo.waplink.sonic;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * 网页中的 window.sonic：读取容器开始加载页面的时间
 */
public class SonicJavaScriptInterface {
    private final Intent intent;

    public SonicJavaScriptInterface(SonicSessionClientImpl sessionClient, Intent intent) {
        this.intent = intent;
    }

    @JavascriptInterface
    public long getLoadUrlTime() {
        // Gives -1 when the intent has no loadUrlTime extra.
        return intent.getLongExtra("loadUrlTime", -1);
    }
}
