/*
 * Holds one tappable item of a homepage section, filled either from a local resource id or from
 * JSON through JsonInject.
 */
package com.lanrelor.monkey.dynamichomepage.model;

import com.yaming.json.JsonBuilder;
import com.yaming.json.JsonInject;

import org.json.JSONObject;

public class ListItemDynamic {
    @JsonBuilder
    public int res_id;
    @JsonBuilder
    public String id;
    @JsonBuilder
    public String text;
    @JsonBuilder
    public String desc;
    @JsonBuilder
    public String img;
    @JsonBuilder
    public String action;
    @JsonBuilder(key = "functype")
    public String type;


    /**
     * Only res_id is set here; every string field stays null and no JSON is read.
     */
    public ListItemDynamic(int res_id) {
        this.res_id = res_id;
    }

    public ListItemDynamic(JSONObject object) {
        JsonInject.inject(this, object);
    }
}
