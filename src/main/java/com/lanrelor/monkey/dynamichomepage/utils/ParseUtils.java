/*
 * Fills a list reflectively by calling each element class's public JSONObject constructor.
 */
package com.lanrelor.monkey.dynamichomepage.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ParseUtils {

    /**
     * 把 source 里的每个对象用 itemClass 的 JSONObject 构造方法解析后加入 target；source 为 null 时不加
     */
    public static <T> void parseList(ArrayList<? super T> target, JSONArray source, Class<T> itemClass) {
        if (source == null) {
            return;
        }
        try {
            for (int i = 0; i < source.length(); i++) {
                // An element that is not an object comes back from optJSONObject as null and is
                // passed to the constructor that way.
                target.add(itemClass.getConstructor(JSONObject.class).newInstance(source.optJSONObject(i)));
            }
        } catch (ReflectiveOperationException e) {
            // A missing public constructor, or one that throws, becomes an unchecked
            // IllegalArgumentException; items added before it stay in target.
            throw new IllegalArgumentException(e);
        }
    }
}
