/*
 * Copies seven JSON keys into a ListItemDynamic: res_id through Utils.asInt and the rest through
 * Utils.asString. A field is written only when the finder returns non-null, so keys that are
 * absent leave the field at its Java default.
 */
package com.lanrelor.monkey.dynamichomepage.model;

import com.yaming.json.JsonInject;
import com.yaming.json.internal.Utils;

import org.json.JSONObject;

public class ListItemDynamic$$JsonBuilder {
  public static void inject(JsonInject.Finder finder, ListItemDynamic target, JSONObject source) {
    Object value = null;

    value = finder.opt(source, "res_id");
    if (value != null) {
      target.res_id =  Utils.asInt(value);
    }

    value = finder.opt(source, "id");
    if (value != null) {
      target.id =  Utils.asString(value);
    }

    value = finder.opt(source, "text");
    if (value != null) {
      target.text =  Utils.asString(value);
    }

    value = finder.opt(source, "desc");
    if (value != null) {
      target.desc =  Utils.asString(value);
    }

    value = finder.opt(source, "img");
    if (value != null) {
      target.img =  Utils.asString(value);
    }

    value = finder.opt(source, "action");
    if (value != null) {
      target.action =  Utils.asString(value);
    }

    // The JSON key functype is written into the field named type, matching the key override on
    // that field.
    value = finder.opt(source, "functype");
    if (value != null) {
      target.type =  Utils.asString(value);
    }
  }
}
