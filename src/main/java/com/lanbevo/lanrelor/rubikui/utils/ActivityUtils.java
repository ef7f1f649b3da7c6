/*
 * Starts an activity of the given class after letting the listener add extras to the explicit
 * Intent.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls, OnIntentPutListener listener) {
        Intent intent = new Intent(context, cls);
        // Runs before startActivity, so its extras are sent.
        listener.onIntentPut(intent);
        context.startActivity(intent);
    }

    public interface OnIntentPutListener {
        void onIntentPut(Intent intent);
    }
}
