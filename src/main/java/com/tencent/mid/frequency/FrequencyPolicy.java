/*
 * Holds four settings (timestamp, times, frequency and days) with defaults of 0, 1, 1024 and 3,
 * and round-trips them through a JSON object keyed by ts, times, mfreq and mdays. The string
 * constructor overlays only the keys that are present and non-null onto those defaults. toString
 * always writes all four keys, so new FrequencyPolicy(p.toString()) rebuilds the same values.
 */
package com.tencent.mid.frequency;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tencent.mid.util.Logger;
import com.tencent.mid.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class FrequencyPolicy {
    /**
     * These key names are public and not final, so reassigning one changes both what the
     * constructor reads and what toString writes.
     */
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

    /**
     * Parsing stops at the first failing key, and fields read before it keep their parsed values.
     * For example, {"ts":5,"mfreq":"x"} sets timestamp to 5, then getInt throws on "x", so times
     * stays 1 and days stays 3; the error is only logged.
     */
    public FrequencyPolicy(String json) {
        if (Util.isStringValid(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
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

    public void setDays(int days) {
        this.days = days;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getTimes() {
        return this.times;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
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
        // A non-null local always passes the instanceof test, so the string always comes from
        // JSONObjectInstrumentation.toString.
        return !(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString(jsonObject);
    }
}
