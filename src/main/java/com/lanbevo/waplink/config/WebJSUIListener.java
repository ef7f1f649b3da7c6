/*
 * Host-supplied factory of the dialogs the JS plugins show. Every method gets the WebJSUtils
 * instance and the JavaScript callback name, and the alert and select-box methods also get the
 * call's parameters.
 */
package com.lanbevo.waplink.config;

import android.app.Dialog;

import com.lanbevo.waplink.utils.WebJSUtils;

import org.json.JSONObject;

/**
 * 由接入方提供 JS 插件的对话框；返回 null 时使用默认对话框
 */
public interface WebJSUIListener {

    Dialog getLoadingDialog(WebJSUtils webJSUtils, String callback);

    Dialog getAlertDialog(WebJSUtils webJSUtils, String callback, JSONObject params);

    Dialog getSelectBoxDialog(WebJSUtils webJSUtils, String callback, JSONObject params);

    Dialog getDatePickerDialog(WebJSUtils webJSUtils, String callback);

    Dialog getTimePickerDialog(WebJSUtils webJSUtils, String callback);
}
