/*
 * Base activity that wraps a subclass layout in a FrameLayout with a centered ProgressBar on top;
 * requests toggle the bar through setLoading and hand their typed result to onLoadFinish.
 */
package com.lanbevo.lanrelor.httpclient.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * An activity that loads what it shows: its layout sits under a loading view that shows while a
 * request runs, unless showLoading is off.
 */
public abstract class BaseLoadingActivity<T> extends Activity {
    public boolean showLoading = true;
    private View loadingView;

    /**
     * Call this instead of setContentView, and before any setLoading call, since loadingView is
     * only created here.
     */
    public void setContentLayout(int layout) {
        FrameLayout frame = new FrameLayout(this);
        getLayoutInflater().inflate(layout, frame);
        loadingView = new ProgressBar(this);
        // Added after the inflated layout, so it is drawn above it, and hidden until a request
        // starts.
        loadingView.setVisibility(View.GONE);
        frame.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame);
    }

    public void setLoading(boolean loading) {
        // Shown only when a request runs and showLoading is true; hiding works whatever
        // showLoading is.
        loadingView.setVisibility(loading && showLoading ? View.VISIBLE : View.GONE);
    }

    public abstract void onLoadFinish(T t);
}
