// Stand-in for the Tencent MID SDK's helpers: its logger and the string check.
package com.tencent.mid.util;

public class Util {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }

    public static boolean isStringValid(String s) {
        return s != null && s.trim().length() != 0;
    }
}
