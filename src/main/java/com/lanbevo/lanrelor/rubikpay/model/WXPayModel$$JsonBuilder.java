/*
 * Copies the seven payment fields from a JSONObject into a WXPayModel. Each key matches the
 * model's @JsonBuilder key, and each value is turned into a string by Utils.asString.
 */
package com.lanbevo.lanrelor.rubikpay.model;

import com.yaming.json.JsonInject;
import com.yaming.json.internal.Utils;

import org.json.JSONObject;

public class WXPayModel$$JsonBuilder {
  public static void inject(JsonInject.Finder finder, WXPayModel target, JSONObject source) {
    Object value = null;

    // When the finder gives null for a key, that field keeps its existing value, so absent keys
    // stay null on a fresh model.
    value = finder.opt(source, "appid");
    if (value != null) {
      target.appId =  Utils.asString(value);
    }

    value = finder.opt(source, "partnerid");
    if (value != null) {
      target.partnerId =  Utils.asString(value);
    }

    value = finder.opt(source, "prepayid");
    if (value != null) {
      target.prepayId =  Utils.asString(value);
    }

    value = finder.opt(source, "noncestr");
    if (value != null) {
      target.nonceStr =  Utils.asString(value);
    }

    value = finder.opt(source, "timestamp");
    if (value != null) {
      target.timeStamp =  Utils.asString(value);
    }

    value = finder.opt(source, "package");
    if (value != null) {
      target.packageValue =  Utils.asString(value);
    }

    value = finder.opt(source, "sign");
    if (value != null) {
      target.paySign =  Utils.asString(value);
    }
  }
}
