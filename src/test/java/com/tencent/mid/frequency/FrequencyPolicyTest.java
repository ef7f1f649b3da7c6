/*
 * Checks FrequencyPolicy's JSON round trip. It also checks which defaults stay in place when the
 * text has missing fields, null values, or is not JSON at all.
 */
package com.tencent.mid.frequency;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrequencyPolicyTest {

    private static String fields(FrequencyPolicy p) {
        return p.getTimestamp() + " " + p.getTimes() + " " + p.getFrequency() + " " + p.getDays();
    }

    @Test
    public void readsItsJsonAndWritesItBack() {
        // ts, times, mfreq and mdays map to timestamp, times, frequency and days, and toString
        // writes them back in this key order.
        String json = "{\"ts\":1700000000000,\"times\":4,\"mfreq\":60,\"mdays\":7}";
        FrequencyPolicy policy = new FrequencyPolicy(json);
        assertEquals("1700000000000 4 60 7", fields(policy));
        assertEquals(json, policy.toString());
    }

    @Test
    public void missingBadOrEmptyTextKeepsTheDefaults() {
        // A present times value of 9 is kept. The absent ts and the null mdays keep their defaults
        // of 0 and 3, and frequency keeps 1024.
        assertEquals("0 9 1024 3", fields(new FrequencyPolicy("{\"times\":9,\"mdays\":null}")));
        assertEquals("0 1 1024 3", fields(new FrequencyPolicy("not json")));
        assertEquals("0 1 1024 3", fields(new FrequencyPolicy(" ")));
    }
}
