package com.tencent.mid.frequency;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrequencyPolicyTest {

    private static String text(FrequencyPolicy p) {
        return p.getTimestamp() + " " + p.getTimes() + " " + p.getFrequency() + " " + p.getDays();
    }

    @Test
    public void readsItsJsonAndWritesItBack() throws Exception {
        FrequencyPolicy policy = new FrequencyPolicy("{\"ts\":1700000000000,\"times\":4,\"mfreq\":60,\"mdays\":7}");
        assertEquals("1700000000000 4 60 7", text(policy));
        JSONObject written = new JSONObject(policy.toString());
        assertEquals(1700000000000L, written.getLong("ts"));
        assertEquals(4, written.getInt("times"));
        assertEquals(60, written.getInt("mfreq"));
        assertEquals(7, written.getInt("mdays"));
        assertEquals(text(policy), text(new FrequencyPolicy(policy.toString())));
    }

    @Test
    public void missingBadOrEmptyTextKeepsTheDefaults() {
        assertEquals("0 9 1024 3", text(new FrequencyPolicy("{\"times\":9,\"mdays\":null}")));
        assertEquals("0 1 1024 3", text(new FrequencyPolicy("not json")));
        assertEquals("0 1 1024 3", text(new FrequencyPolicy(" ")));
        assertEquals("0 1 1024 3", text(new FrequencyPolicy(null)));
    }
}
