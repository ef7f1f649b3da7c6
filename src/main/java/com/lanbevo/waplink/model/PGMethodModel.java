/*
 * Parses one plugin call from its JSON form into public fields.
 */
package com.lanbevo.waplink.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页插件调用 rubik-x:{"plugin":..,"method":..,"arguments":{..},"callback":..}
 */
public class PGMethodModel {
    public String plugin;
    public String method;
    public JSONObject arguments;
    public String callback;

    public PGMethodModel(JSONObject json) throws JSONException {
        // Only method is required: getString throws JSONException when it is missing, while plugin
        // and callback default to empty strings.
        method = json.getString("method");
        plugin = json.optString("plugin");
        callback = json.optString("callback");
        arguments = json.optJSONObject("arguments");
        // Replaced by an empty object so callers can read arguments without a null check.
        if (arguments == null) {
            arguments = new JSONObject();
        }
    }
}
