/*
 * Text view that, when built, replaces everything inside the activity's llyt_empty view group with
 * itself, filling it, and calls the given HttpExceptionInterface on a tap. The activity's current
 * layout must contain llyt_empty.
 */
package com.lanbevo.lanrelor.httpclient.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelor.monkey.rubikapp.R;

/**
 * Fills the screen's empty view (llyt_empty) with a retry text; a tap asks again.
 */
public class HttpExceptionView extends TextView {

    public HttpExceptionView(Activity activity, final HttpExceptionInterface retry) {
        super(activity);
        setText("网络连接失败，点击重试");
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.onRetry();
            }
        });
        ViewGroup empty = (ViewGroup) activity.findViewById(R.id.llyt_empty);
        // Clearing first means repeated failures never stack more than one retry view.
        empty.removeAllViews();
        empty.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public interface HttpExceptionInterface {
        void onRetry();
    }
}
