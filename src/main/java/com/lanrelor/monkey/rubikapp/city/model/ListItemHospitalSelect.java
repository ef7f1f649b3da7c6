/*
 * Holds a hospital's name and API path, either given directly or filled from JSON by the generated
 * builder.
 */
package com.lanrelor.monkey.rubikapp.city.model;

import com.yaming.json.JsonBuilder;
import com.yaming.json.JsonInject;

import org.json.JSONObject;

/**
 * One hospital of the list: its name and the path of its API under the base URL.
 */
public class ListItemHospitalSelect {
    @JsonBuilder
    public String projectName;
    @JsonBuilder
    public String projectUrl;

    public ListItemHospitalSelect(String projectName, String projectUrl) {
        this.projectName = projectName;
        this.projectUrl = projectUrl;
    }

    public ListItemHospitalSelect(JSONObject object) {
        // Keys the builder finds no value for leave their fields null.
        JsonInject.inject(this, object);
    }
}
