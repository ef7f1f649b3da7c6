/*
 * Sends a PayReq, built field for field from a WXPayModel, through WXAPIFactory. It parks the
 * callback in the static payListener so that a separate entry activity can deliver the errCode
 * later.
 */
package com.lanbevo.lanrelor.rubikpay.utils;

import android.app.Activity;

import com.lanbevo.lanrelor.rubikpay.model.WXPayModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinPayUtils {
    /**
     * Overwritten on each pay call; the same id is used to create the API object.
     */
    public static String appId;
    // 微信结果由 WXPayEntryActivity 交给 payListener
    public static PayListener payListener;

    public interface PayListener {
        void onPayResult(int errCode);
    }

    public static void pay(Activity activity, WXPayModel model, final PayFinishCallBack callBack) {
        appId = model.appId;
        // Static, so only the callback of the most recent pay call is kept.
        payListener = new PayListener() {
            @Override
            public void onPayResult(int errCode) {
                callBack.onPayFinish(errCode);
            }
        };
        PayReq req = new PayReq();
        req.appId = model.appId;
        req.partnerId = model.partnerId;
        req.prepayId = model.prepayId;
        req.nonceStr = model.nonceStr;
        req.timeStamp = model.timeStamp;
        req.packageValue = model.packageValue;
        req.sign = model.paySign;
        WXAPIFactory.createWXAPI(activity, appId).sendReq(req);
    }
}
