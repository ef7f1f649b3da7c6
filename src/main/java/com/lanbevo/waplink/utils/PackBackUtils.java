/*
 * Wraps a payment result code in a JSON reply and passes it, through the held WebJSUtils, to
 * whichever page callback is pending.
 */
package com.lanbevo.waplink.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把支付结果交回发起支付的页面回调（WebJSUtils.pendingCallback）
 */
public class PackBackUtils {

    private WebJSUtils webJSUtils;

    public PackBackUtils(WebJSUtils webJSUtils) {
        this.webJSUtils = webJSUtils;
    }

    public void onPayResult(int result) {
        JSONObject params = new JSONObject();
        try {
            // R is put as the string 200, not as a number.
            params.put("R", "200");
            params.put("pay_result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback is read from the static field at call time.
        webJSUtils.runJavaScriptCallback(WebJSUtils.pendingCallback, params);
    }
}
