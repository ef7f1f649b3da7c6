/*
 * Writes info-level log lines under one shared tag for this module.
 */
package com.lanbevo.waplink.utils;

import android.util.Log;

public class InterHosLogUtils {
    public static final String logTag = "InterHos";

    public static void log(String message) {
        Log.i(logTag, message);
    }
}
