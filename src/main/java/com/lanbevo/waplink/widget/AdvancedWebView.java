/*
 * Extends WebView to remember whether the last in-page search found anything, so that a back press
 * can first clear the highlights instead of leaving the page.
 */
package com.lanbevo.waplink.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSession;

/**
 * 网页容器的 WebView：持有 Sonic 会话；页面内查找有结果时，返回键先清除查找
 */
public class AdvancedWebView extends WebView {
    SonicSession sonicSession;
    private boolean findActive;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSonicSession(SonicSession sonicSession) {
        this.sonicSession = sonicSession;
    }

    @Override
    public void setFindListener(final FindListener listener) {
        // Wraps the caller's listener so that findActive is updated on every result before the
        // result is forwarded; with a null listener, matches are still tracked.
        super.setFindListener(new FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                // A search with zero matches sets this false, so back navigates normally again.
                findActive = numberOfMatches > 0;
                if (listener != null) {
                    listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            }
        });
    }

    /**
     * Callers check this before calling consumeBack; it becomes true only after a search that
     * reports at least one match.
     */
    public boolean canConsumeBack() {
        return findActive;
    }

    public void consumeBack() {
        clearMatches();
        findActive = false;
    }

    /**
     * 网页本身不启动其他页面，没有要处理的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
