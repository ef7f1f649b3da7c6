package com.lanrelor.monkey.rubikapp.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lanrelor.monkey.dynamichomepage.model.DynamicFunctionModel;
import com.lanrelor.monkey.dynamichomepage.model.ListItemDynamic;
import com.lanrelor.monkey.dynamichomepage.utils.ParseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Caches the last PatientHPV2 reply of the home page: its blocks ("list") and time ("LT").
 */
public class HomePageParamsUtils {
    private static final String KEY = "DynamicHomepage";

    public static void saveDynamicModel(Context context, JSONObject json) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, json.toString()).apply();
    }

    /**
     * Nothing cached gives no blocks and time 0.
     */
    @SuppressWarnings("unchecked")
    public static DynamicModel loadDynamicModel(Context context) {
        DynamicModel model = new DynamicModel();
        try {
            JSONObject json = new JSONObject(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, "{}"));
            model.lastTime = json.optLong("LT");
            JSONArray array = json.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                DynamicFunctionModel function = new DynamicFunctionModel(array.optJSONObject(i));
                if (!"S1".equals(function.type)) {
                    ArrayList<Object> items = new ArrayList<>();
                    ParseUtils.parseList(items, array.optJSONObject(i).optJSONArray("detail_list"), ListItemDynamic.class);
                    function.listItems = (ArrayList) items;
                }
                model.functions.add(function);
            }
        } catch (JSONException e) {
            model.functions.clear();
        }
        return model;
    }

    public static class DynamicModel {
        public ArrayList<DynamicFunctionModel> functions = new ArrayList<>();
        public long lastTime;
    }
}
