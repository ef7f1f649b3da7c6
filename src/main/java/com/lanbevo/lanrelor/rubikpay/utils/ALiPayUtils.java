/*
 * Runs PayTask.payV2 with the signed order string on a new thread, then posts the numeric
 * resultStatus to the callback through a main-looper Handler.
 */
package com.lanbevo.lanrelor.rubikpay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

public class ALiPayUtils {

    // 支付宝支付须在子线程调用，结果（resultStatus）回到主线程
    public static void pay(final Activity activity, final String sign, final PayFinishCallBack callBack) {
        // Created on the caller's thread but bound to the main looper, so the callback runs on the
        // UI thread whichever thread calls pay.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = Integer.parseInt(new PayTask(activity).payV2(sign, true).get("resultStatus"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onPayFinish(result);
                    }
                });
            }
        }).start();
    }
}
