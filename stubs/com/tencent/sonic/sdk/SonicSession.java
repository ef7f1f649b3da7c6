// Stand-in for the Sonic web-session SDK (com.tencent.sonic.sdk): a session for one URL; once its client is ready it has the client load that URL.
package com.tencent.sonic.sdk;

public class SonicSession {
    private final String url;
    private SonicSessionClient client;

    SonicSession(String url) {
        this.url = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        this.client = client;
        client.session = this;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    // releases the session: its client is unbound and loads nothing more
    public void destroy() {
        if (client != null) {
            client.session = null;
            client = null;
        }
    }

    void onClientReady() {
        client.loadUrl(url);
    }
}
