/*
 * Shows a centred text with the unread count from UserUtils, then marks the messages read.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lanrelor.monkey.rubikapp.utils.UserUtils;

/**
 * The user's news: how many IM messages came since last read; opening it marks them read.
 */
public class HomeNewsClassActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = UserUtils.getNewsCount(this);
        TextView news = new TextView(this);
        news.setGravity(Gravity.CENTER);
        news.setText(count > 0 ? "您有" + count + "条新消息" : "暂无新消息");
        setContentView(news);
        // Messages are marked read only after the count was taken, so this screen still shows how
        // many were unread when it opened.
        UserUtils.setNewsRead(this);
    }
}
