// Stands in for the Router library (com.chenenyu.router): route paths mapped to activities, added by route tables.
package com.chenenyu.router;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Router {
    private static final Map<String, String> routes = new HashMap<>();
    private static Configuration configuration;

    public static void initialize(Configuration config) {
        configuration = config;
    }

    public static void addRouteTable(RouteTable table) {
        table.handle(routes);
    }

    /**
     * The intent opening the activity held under path, or null when none is.
     */
    public static Intent build(Context context, String path) {
        String activity = routes.get(path);
        if (activity == null) {
            if (configuration != null && configuration.debuggable) {
                Log.w("Router", "no route " + path);
            }
            return null;
        }
        // Nothing is started here; the library's build gives a request whose go(context) opens the
        // activity.
        return new Intent().setClassName(context, activity);
    }
}
