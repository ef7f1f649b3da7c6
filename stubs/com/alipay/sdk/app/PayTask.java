// Stand-in for the Alipay SDK's pay call (the Alipay app), a billing service. Like the real call it blocks
// and must not run on the main thread. It answers resultStatus 6001 (the user cancelled) unless a test has
// called payNext(); then the next order answers 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    /** Test use only: the user pays the next order. */
    public static void payNext() {
        paid = true;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("pay called on the main thread");
        }
        Map<String, String> result = new HashMap<>();
        // Only resultStatus is filled in here; the Alipay SDK's payV2 result also carries result
        // and memo, which read as null from this map.
        result.put("resultStatus", paid && orderInfo != null && !orderInfo.isEmpty() ? "9000" : "6001");
        paid = false;
        return result;
    }
}
