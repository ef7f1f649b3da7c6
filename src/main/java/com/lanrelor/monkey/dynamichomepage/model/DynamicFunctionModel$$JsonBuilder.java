/*
 * Copies the six string keys of a JSON object into a DynamicFunctionModel, converting each found
 * value with Utils.asString. A field is written only when the finder returns non-null, so keys
 * missing from the JSON leave the model's initializer defaults in place.
 */
package com.lanrelor.monkey.dynamichomepage.model;

import com.yaming.json.JsonInject;
import com.yaming.json.internal.Utils;

import org.json.JSONObject;

public class DynamicFunctionModel$$JsonBuilder {
  public static void inject(JsonInject.Finder finder, DynamicFunctionModel target, JSONObject source) {
    Object value = null;

    // Each key is looked up separately, so a bad or absent key does not stop the later ones from
    // being read.
    value = finder.opt(source, "type");
    if (value != null) {
      target.type =  Utils.asString(value);
    }

    value = finder.opt(source, "text");
    if (value != null) {
      target.text =  Utils.asString(value);
    }

    value = finder.opt(source, "img");
    if (value != null) {
      target.img =  Utils.asString(value);
    }

    value = finder.opt(source, "action");
    if (value != null) {
      target.action =  Utils.asString(value);
    }

    value = finder.opt(source, "desc");
    if (value != null) {
      target.desc =  Utils.asString(value);
    }

    value = finder.opt(source, "functype");
    if (value != null) {
      target.functype =  Utils.asString(value);
    }
  }
}
