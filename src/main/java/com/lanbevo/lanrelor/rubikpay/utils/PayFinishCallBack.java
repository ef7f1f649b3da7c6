/*
 * Single callback that both payment helpers use to report a finished payment.
 */
package com.lanbevo.lanrelor.rubikpay.utils;

public interface PayFinishCallBack {
    // result: 微信为 errCode，支付宝为 resultStatus
    void onPayFinish(int result);
}
