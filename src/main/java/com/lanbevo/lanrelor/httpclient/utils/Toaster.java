/*
 * Static shortcuts for a short-duration Toast, from a string or from a string resource id resolved
 * through the given context.
 */
package com.lanbevo.lanrelor.httpclient.utils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showResource(Context context, int res) {
        show(context, context.getString(res));
    }
}
