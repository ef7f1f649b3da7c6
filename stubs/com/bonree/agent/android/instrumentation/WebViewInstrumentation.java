// Stand-in for the Bonree APM agent's WebView hook: records nothing.
package com.bonree.agent.android.instrumentation;

import android.webkit.WebView;

public class WebViewInstrumentation {

    public static void webViewPageFinished(Class<?> owner, WebView view) {
    }
}
