// Stand-in for the Tencent MID SDK's logger: writes to the Android log.
package com.tencent.mid.util;

import android.util.Log;

public class Logger {

    public void d(String msg) {
        Log.d("MID", msg);
    }
}
