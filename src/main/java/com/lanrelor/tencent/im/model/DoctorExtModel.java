package com.lanrelor.tencent.im.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生附加信息：doctorMsg.memberIds 是建群时一起加入的成员
 */
public class DoctorExtModel implements Serializable {

    public ArrayList<String> memberIds = new ArrayList<String>();

    public DoctorExtModel(JSONObject params) {
        JSONObject doctorMsg = params.optJSONObject("doctorMsg");
        JSONArray ids = doctorMsg == null ? null : doctorMsg.optJSONArray("memberIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            memberIds.add(ids.optString(i));
        }
    }
}
