// Stand-in for the Sonic web-session SDK (com.tencent.sonic.sdk): one engine that hands out a session per URL.
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static SonicEngine instance;

    private SonicEngine() {
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    /**
     * The runtime and config are ignored here, unlike the real Sonic engine, which keeps them for
     * its sessions.
     */
    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine();
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance was not called");
        }
        return instance;
    }

    public SonicSession createSession(String url, SonicSessionConfig config) {
        return url == null || url.isEmpty() ? null : new SonicSession(url);
    }
}
