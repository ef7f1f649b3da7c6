// Stand-in for the yaming JSON injector's value conversions used by the generated $$JsonBuilder.
package com.yaming.json.internal;

public class Utils {

    public static String asString(Object value) {
        return String.valueOf(value);
    }

    public static int asInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
    }
}
