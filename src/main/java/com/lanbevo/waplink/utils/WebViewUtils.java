/*
 * Configures WebView settings, serves local files for a fixed resource URL prefix, and routes the
 * URLs a page navigates to. handleUrl is the entry point. rubik-x URLs are decoded into JSON and
 * wrapped in PGMethodModel; dispatchMethod then calls the matching WebJSUtils method with the
 * model's arguments and callback. http and https URLs load in the same WebView, and any other
 * scheme goes to the system as ACTION_VIEW.
 */
package com.lanbevo.waplink.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanbevo.waplink.config.AppWapLinkConfig;
import com.lanbevo.waplink.model.PGMethodModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class WebViewUtils {
    public static final String logTag = "WebViewUtils";

    /**
     * interceptResource uses this field's length to cut the prefix off a URL.
     */
    public String resourcesBaseUrl = "http://resources.webapp.example";
    /**
     * Replaces every "Android" in the default user agent; for example, "Linux; Android 8.0"
     * becomes "Linux; rubikui 8.0".
     */
    public String userAgentSuffix = "rubikui";
    public String resourceFolder = "rubikui";

    @SuppressLint("JavascriptInterface")
    public void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(settings.getUserAgentString().replace("Android", userAgentSuffix));
        settings.setBuiltInZoomControls(true);
        // Network images do not load while this setting stays true.
        settings.setBlockNetworkImage(true);
        settings.setDomStorageEnabled(true);// 打开DOM Storage
        settings.setAllowFileAccess(true);// set可以访问文件
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(false);// 设置不保存表单数据
        settings.setSavePassword(false);

        Context ctx = webView.getContext();
        // The app cache path is set only when the WebView has a context.
        if (ctx != null)
            settings.setAppCachePath(ctx.getCacheDir().getAbsolutePath());// 设置 Application Cache 路径
    }

    /**
     * Returns the given response unchanged unless the URL has the resource prefix and maps to an
     * existing file. For example, a URL ending in /css/a.css maps to the resource directory plus
     * /css/a.css. The canonical-path check rejects paths that resolve outside that directory. An
     * unknown MIME type falls back to text/css, and the opened stream is handed to the returned
     * response.
     */
    public WebResourceResponse interceptResource(Context context, WebResourceResponse webResourceResponse, String url) throws IOException {
        WebResourceResponse response = webResourceResponse;

        if (url.startsWith("http://resources.webapp.example")) {
            String lastPath = url.substring(resourcesBaseUrl.length());

            File file = new File(AppWapLinkConfig.getResourceDir() + lastPath);
            if (file.exists() && file.getCanonicalPath().startsWith(new File(AppWapLinkConfig.getResourceDir()).getCanonicalPath() + File.separator)) {
                FileInputStream fin = new FileInputStream(file);
                String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                response = new WebResourceResponse(mimeType != null ? mimeType : "text/css", "UTF-8", fin);
            }
        }
        return response;
    }


    /**
     * Native plugin calls are never loaded into the WebView; they return right after dispatch.
     */
    public void handleUrl(WebJSUtils webJSUtils, WebView webView, String loadUrl) {
        if (loadUrl.startsWith("rubik-x")) {
            try {
                loadUrl = URLDecoder.decode(loadUrl, "UTF-8");
                // "rubik-x:" is 8 characters, so "rubik-x:{...}" becomes "{...}". If decoding
                // throws, the prefix stays, JSON parsing then fails, and the error is only
                // printed.
                loadUrl = loadUrl.substring(8);//去除rubik-x:
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(loadUrl);
                dispatchMethod(webJSUtils, new PGMethodModel(jsonObject));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;

        } else if (loadUrl.startsWith("http:") || loadUrl.startsWith("https:")) {
            webView.loadUrl(loadUrl);

        } else {
            try {
                // Non-web schemes such as tel: go to the system. Failures, for example no app able
                // to handle the scheme, are caught and printed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl));
                webView.getContext().startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 按 method 分发 H5 的插件调用
     */
    private void dispatchMethod(WebJSUtils webJSUtils, PGMethodModel model) {
        // The arguments must be non-null because this log line calls toString on them. Names are
        // matched exactly. Unknown names, and the CA and ICBC names, do nothing and send no reply.
        InterHosLogUtils.log("WebViewUtils : method = " + model.method + ", params = " + (model.arguments instanceof JSONObject ? JSONObjectInstrumentation.toString(model.arguments) : model.arguments.toString()) + ", plugin = " + model.plugin + ", callback = " + model.callback);
        if ("PluginLoadingDialogShowArrayArgu".equals(model.method)) {
            webJSUtils.showLoadingDialog(model.callback);

        } else if ("PluginLoadingDialogDismissArrayArgu".equals(model.method)) {
            webJSUtils.dismissLoadingDialog(model.callback);

        } else if ("PluginAlertDialogConfirmShowArrayArgu".equals(model.method)) {
            webJSUtils.showAlertDialog(model.callback, model.arguments);

        } else if ("PluginAlertDialogSelectBoxShowArrayArgu".equals(model.method)) {
            webJSUtils.showSelectBoxDialog(model.callback, model.arguments);

        } else if ("PluginQRCodeScanningArrayArgu".equals(model.method)) {
            webJSUtils.scanQRCode(model.callback);

        } else if ("PluginDateSelectorArrayArgu".equals(model.method)) {
            webJSUtils.selectDate(model.callback);

        } else if ("PluginTimeSelectorArrayArgu".equals(model.method)) {
            webJSUtils.selectTime(model.callback);

        } else if ("PluginGetUserOpenIDArrayArgu".equals(model.method)) {
            webJSUtils.getUserOpenId(model.callback);

        }else if ("PluginAliPayArrayArgu".equals(model.method)) {
            webJSUtils.payWithAliPay(model.arguments, model.callback);

        }else if ("PluginWXPayArrayArgu".equals(model.method)) {
            webJSUtils.payWithWeChat(model.arguments, model.callback);

        }else if ("PluginRightBarArgu".equals(model.method)) {
            webJSUtils.setRightBar(model.arguments, model.callback);

        }else if ("PluginShareArgu".equals(model.method)) {
            webJSUtils.share(model.arguments, model.callback);

        }else if ("PluginJumpUrlArgu".equals(model.method)) {
            webJSUtils.jumpUrl(model.arguments, model.callback);

        }else if ("PluginVideoArrayArgu".equals(model.method)) {
            webJSUtils.startVideo(model.arguments, model.callback);
        }
        else if ("PluginVideoClose".equals(model.method)) {
            webJSUtils.stopVideoSession();
        }
        else if ("PluginLoginErrorArrayArgu".equals(model.method)) {
            webJSUtils.openTargetActivity(model.callback);
        }
        else if ("PluginCallTelArrayArgu".equals(model.method)) {
            webJSUtils.callTel(model.arguments, model.callback);
        }
        else if ("PluginIMLoginArrayArgu".equals(model.method)) {
            webJSUtils.loginIM(model.arguments, model.callback);
        }
        else if ("PluginTextArrayArgu".equals(model.method)) {
            webJSUtils.sendText(model.arguments, model.callback);
        }
        else if ("PluginHealthForceArrayArgu".equals(model.method)) {
            webJSUtils.openHealthForce(model.arguments, model.callback);
        } else if ("PluginImageSaveArgu".equals(model.method)) {
            webJSUtils.saveImage(model.arguments, model.callback);
        } else if ("PluginSetWebHomeUrlArgu".equals(model.method)) {
            webJSUtils.setWebHomeUrl(model.arguments, model.callback);
        } else if ("PluginChoosePatientArgus".equals(model.method)) {
            webJSUtils.returnChosenPatient(model.arguments, model.callback);
        } else if ("PluginFinishWeb".equals(model.method)) {
            webJSUtils.finishWeb(model.arguments, model.callback);
        } else if ("PluginCAAuthQRScan".equals(model.method) || "PluginCAAuthSendDiagnose".equals(model.method) || "PluginCAAuthCertificateManager".equals(model.method)) {
            // 暂不处理
        } else if ("PluginICBCPayPlatformArgus".equals(model.method)) {
            // 暂不处理
        } else if ("PluginJumpGivenUrl".equals(model.method)) {
            webJSUtils.jumpToGivenUrl(model.arguments);
        }

    }
}
