package com.lanbevo.lanrelor.rubikui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls, OnIntentPutListener listener) {
        Intent intent = new Intent(context, cls);
        if (listener != null) {
            listener.onIntentPut(intent);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface OnIntentPutListener {
        void onIntentPut(Intent intent);
    }
}
