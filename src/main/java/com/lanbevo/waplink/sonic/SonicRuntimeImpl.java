/*
 * Gives the Sonic SDK a runtime bound to the application, and adds nothing to the base
 * SonicRuntime.
 */
package com.lanbevo.waplink.sonic;

import android.app.Application;

import com.tencent.sonic.sdk.SonicRuntime;

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Application application) {
        super(application);
    }
}
