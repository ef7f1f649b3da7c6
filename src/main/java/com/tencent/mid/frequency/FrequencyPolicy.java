package com.tencent.mid.frequency;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tencent.mid.util.Logger;
import com.tencent.mid.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class FrequencyPolicy {
    public static String KEY_TS = "ts";
    public static String KEY_TIMES = "times";
    public static String KEY_MFREQ = "mfreq";
    public static String KEY_MDAYS = "mdays";
    private static Logger logger = Util.getLogger();
    private long timestamp = 0;
    private int times = 1;
    private int frequency = 1024;
    private int days = 3;

    public FrequencyPolicy() {
    }

    public FrequencyPolicy(String str) {
        if (Util.isStringValid(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                if (!jsonObject.isNull(KEY_TS)) {
                    this.timestamp = jsonObject.getLong(KEY_TS);
                }
                if (!jsonObject.isNull(KEY_MFREQ)) {
                    this.frequency = jsonObject.getInt(KEY_MFREQ);
                }
                if (!jsonObject.isNull(KEY_TIMES)) {
                    this.times = jsonObject.getInt(KEY_TIMES);
                }
                if (!jsonObject.isNull(KEY_MDAYS)) {
                    this.days = jsonObject.getInt(KEY_MDAYS);
                }
            } catch (JSONException e) {
                logger.d(e.toString());
            }
        }
    }

    public int getDays() {
        return this.days;
    }

    public void setDays(int n) {
        this.days = n;
    }

    public void setTimestamp(long l) {
        this.timestamp = l;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimes(int n) {
        this.times = n;
    }

    public int getTimes() {
        return this.times;
    }

    public void setFrequency(int n) {
        this.frequency = n;
    }

    public int getFrequency() {
        return this.frequency;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TS, this.timestamp);
            jsonObject.put(KEY_TIMES, this.times);
            jsonObject.put(KEY_MFREQ, this.frequency);
            jsonObject.put(KEY_MDAYS, this.days);
        } catch (JSONException e) {
            logger.d(e.toString());
        }
        return !(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString((JSONObject)jsonObject);
    }
}
