/*
 * Holds the server-issued parameters of one in-app payment request. The constructor fills every
 * annotated field from the JSON reply through JsonInject, and WeiXinPayUtils copies them
 * one-to-one into a PayReq.
 */
package com.lanbevo.lanrelor.rubikpay.model;

import com.yaming.json.JsonBuilder;
import com.yaming.json.JsonInject;

import org.json.JSONObject;

public class WXPayModel {
    // 微信 APP 支付参数
    @JsonBuilder(key = "appid")
    public String appId;
    @JsonBuilder(key = "partnerid")
    public String partnerId;
    @JsonBuilder(key = "prepayid")
    public String prepayId;
    @JsonBuilder(key = "noncestr")
    public String nonceStr;
    @JsonBuilder(key = "timestamp")
    public String timeStamp;
    @JsonBuilder(key = "package")
    public String packageValue;
    @JsonBuilder(key = "sign")
    public String paySign;

    public WXPayModel(JSONObject object) {
        JsonInject.inject(this, object);
    }
}
