/*
 * Copies projectName and projectUrl from a JSON object into a ListItemHospitalSelect. A field is
 * left untouched when the finder returns null for its key.
 */
package com.lanrelor.monkey.rubikapp.city.model;

import com.yaming.json.JsonInject;
import com.yaming.json.internal.Utils;

import org.json.JSONObject;

public class ListItemHospitalSelect$$JsonBuilder {
  public static void inject(JsonInject.Finder finder, ListItemHospitalSelect target, JSONObject source) {
    Object value = null;

    value = finder.opt(source, "projectName");
    if (value != null) {
      target.projectName =  Utils.asString(value);
    }

    value = finder.opt(source, "projectUrl");
    if (value != null) {
      target.projectUrl =  Utils.asString(value);
    }
  }
}
