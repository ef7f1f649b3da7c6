/*
 * Asks the server on a background thread whether a newer build exists, and offers it in a confirm
 * dialog on the UI thread. checkUpdate sends the installed versionCode with the platform and
 * accepts only a reply whose R is 200 and whose data holds a strictly higher versionCode. It then
 * passes that data object to showUpdate, which reads its note and url.
 */
package com.lanbevo.waplink.updata;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanbevo.lanrelor.httpclient.context.AppHttpContexts;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.utils.InterHosLogUtils;
import com.lanbevo.waplink.widget.DialogHelper;

import org.json.JSONObject;

/**
 * 检查更新：向服务器（api "appVersion"）询问最新版本，比当前版本新时提示下载
 */
public class UpdataUtils {

    public static void checkUpdate(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same number is sent in the request and compared against the reply below.
                    int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    JSONObject reply = AppHttpContexts.httpClient.post("appVersion",
                            new JSONObject().put("platform", "android").put("versionCode", versionCode));
                    final JSONObject data = reply.optJSONObject("data");
                    // For example, installed 12 with a reply versionCode of 13 shows the dialog;
                    // 12, or a missing field (optInt gives 0), shows nothing.
                    if (reply.optInt("R") == 200 && data != null && data.optInt("versionCode") > versionCode) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUpdate(activity, data);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure in the package lookup, network call or JSON is only logged, and
                    // the user sees nothing.
                    InterHosLogUtils.log("checkUpdate failed: " + e);
                }
            }
        }).start();
    }

    private static void showUpdate(final Activity activity, final JSONObject data) {
        // The reply can arrive after the activity has begun finishing; in that case no dialog is
        // shown.
        if (activity.isFinishing()) {
            return;
        }
        DialogHelper.createConfirmDialog(activity, activity.getString(R.string.interhos_update) + "\n" + data.optString("note"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accepting opens the reply's url with whatever app handles ACTION_VIEW for it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url"))));
            }
        }).show();
    }
}
