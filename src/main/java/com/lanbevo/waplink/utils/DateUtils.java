/*
 * Formats a Date as yyyy-MM-dd, with a new, unshared formatter on every call.
 */
package com.lanbevo.waplink.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
