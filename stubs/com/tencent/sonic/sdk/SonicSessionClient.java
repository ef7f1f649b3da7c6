// Stand-in for the Sonic web-session SDK (com.tencent.sonic.sdk): the client side of a session, which loads what the session gives it.
package com.tencent.sonic.sdk;

public abstract class SonicSessionClient {
    SonicSession session;

    public boolean clientReady() {
        if (session == null) {
            return false;
        }
        session.onClientReady();
        return true;
    }

    // the stand-in caches nothing, so a finished page needs no work
    public void pageFinish(String url) {
    }

    public abstract void loadUrl(String url);
}
