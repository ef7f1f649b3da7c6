/*
 * Holds one homepage function entry built from JSON: the constructor hands itself to JsonInject,
 * which fills every annotated string field.
 */
package com.lanrelor.monkey.dynamichomepage.model;

import com.yaming.json.JsonBuilder;
import com.yaming.json.JsonInject;

import java.util.ArrayList;

import org.json.JSONObject;

public class DynamicFunctionModel {
    // 动态功能类型
    @JsonBuilder
    public String type;
    @JsonBuilder
    public String text="";
    @JsonBuilder
    public String img="";
    @JsonBuilder
    public String action="";
    @JsonBuilder
    public String desc="";
    @JsonBuilder
    public String functype;
    /**
     * This field is not annotated, so injection never fills it and callers must set it.
     */
    public ArrayList<ListItemDynamic> listItems;

    public DynamicFunctionModel(JSONObject object) {
        JsonInject.inject(this, object);
    }


}
