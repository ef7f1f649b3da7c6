// Stand-in for the Sonic web-session SDK (com.tencent.sonic.sdk): engine settings (the stand-in has none).
package com.tencent.sonic.sdk;

public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
