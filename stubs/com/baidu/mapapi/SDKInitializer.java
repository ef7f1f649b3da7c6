// Stands in for the Baidu map SDK's initializer (the real SDK needs native libraries; no map is shown here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context app) {
    }
}
