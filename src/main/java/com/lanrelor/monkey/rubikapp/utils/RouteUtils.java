package com.lanrelor.monkey.rubikapp.utils;

import android.app.Activity;
import android.content.Intent;

import com.chenenyu.router.Router;
import com.lanbevo.waplink.activity.WapLinkMainActivity;

/**
 * Opens the screen the Router holds under type, handing it action; an unknown type opens nothing.
 * An http(s) action opens the web container on that URL.
 */
public class RouteUtils {

    public static void route(Activity activity, String type, String action) {
        if (action != null && (action.startsWith("http:") || action.startsWith("https:"))) {
            activity.startActivity(new Intent(activity, WapLinkMainActivity.class).putExtra("url", action));
            return;
        }
        Intent intent = Router.build(activity, type);
        if (intent != null) {
            activity.startActivity(intent.putExtra("action", action));
        }
    }
}
