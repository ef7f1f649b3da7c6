// Stand-in for the yaming JSON injector: runs the generated <TargetClass>$$JsonBuilder.inject.
package com.yaming.json;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

public class JsonInject {

    /** Looks a key up in the source; a missing key or JSON null gives null. */
    public interface Finder {
        Object opt(JSONObject source, String key);
    }

    private static final Finder FINDER = new Finder() {
        @Override
        public Object opt(JSONObject source, String key) {
            return source.isNull(key) ? null : source.opt(key);
        }
    };

    public static void inject(Object target, JSONObject source) {
        Class<?> type = target.getClass();
        try {
            Class.forName(type.getName() + "$$JsonBuilder", true, type.getClassLoader())
                    .getMethod("inject", Finder.class, type, JSONObject.class).invoke(null, FINDER, target, source);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no $$JsonBuilder for " + type.getName(), e);
        }
    }
}
