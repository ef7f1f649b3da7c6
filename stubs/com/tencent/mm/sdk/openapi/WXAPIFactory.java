// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk) and the WeChat app behind it, a billing service.
// A complete pay request is answered as the app answers on a phone: it starts this app's
// <applicationId>.wxapi.WXPayEntryActivity with the answer in the intent, which handleIntent reads.
// The answer is unpaid (errCode -2, the user cancelled) unless a test has called payNext().
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String ERR_CODE = "_wxapi_errcode";
    private static boolean paid;

    /** Test use only: the user pays the next order. */
    public static void payNext() {
        paid = true;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // Any request other than a PayReq fails this cast, while the real WeChat SDK's
                // sendReq also takes other request types.
                PayReq pay = (PayReq) req;
                if (TextUtils.isEmpty(pay.appId) || TextUtils.isEmpty(pay.partnerId) || TextUtils.isEmpty(pay.prepayId)
                        || TextUtils.isEmpty(pay.nonceStr) || TextUtils.isEmpty(pay.timeStamp)
                        || TextUtils.isEmpty(pay.packageValue) || TextUtils.isEmpty(pay.sign)) {
                    return false;
                }
                try {
                    for (ActivityInfo a : context.getPackageManager().getPackageInfo(context.getPackageName(),
                            PackageManager.GET_ACTIVITIES).activities) {
                        if (a.name.endsWith(".wxapi.WXPayEntryActivity")) {
                            context.startActivity(new Intent().setClassName(context, a.name)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, paid ? 0 : -2));
                            paid = false;
                            return true;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // no entry activity: nothing to answer to
                }
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
