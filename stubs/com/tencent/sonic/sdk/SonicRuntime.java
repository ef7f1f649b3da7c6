// Stand-in for the Sonic web-session SDK (com.tencent.sonic.sdk): the host app's runtime handed to the engine.
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }
}
