/*
 * Wraps the title bar views of the web container's layout, so callers change the title, visibility
 * and buttons without looking views up. All views are found once in the constructor, so it must be
 * built after the activity's content holds these ids; a missing id leaves its field null and the
 * later calls that use it throw. applyStyle combines a background colour with a numeric status
 * that picks the back or right button text.
 */
package com.lanbevo.waplink.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.waplink.R;

/**
 * 网页容器的标题栏（layout_interhos_wap 中的 interhos_header）：返回、关闭、标题、右侧按钮
 */
public class InterHosHeader {
    /**
     * Public, unlike the other views, so callers can reach the back view directly.
     */
    public View backView;
    private final View headerView;
    private final TextView titleView;
    private final TextView rightView;
    private final View closeView;

    public InterHosHeader(Activity activity) {
        headerView = activity.findViewById(R.id.interhos_header);
        backView = activity.findViewById(R.id.interhos_back);
        closeView = activity.findViewById(R.id.interhos_close);
        titleView = (TextView) activity.findViewById(R.id.interhos_title);
        rightView = (TextView) activity.findViewById(R.id.interhos_right);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitleRes(int titleRes) {
        titleView.setText(titleRes);
    }

    /** true 显示标题栏，false 隐藏 */
    public void setTopBarMode(boolean show) {
        // GONE rather than INVISIBLE, so the space the header frees goes to the content.
        headerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showRightAction(boolean show) {
        rightView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightBackground(int resId) {
        rightView.setBackgroundResource(resId);
    }

    public void setBackHidden(boolean hidden) {
        backView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * @param color  标题栏颜色
     * @param status 1 返回上一页，3 返回首页，51 右侧分享，52 右侧更多
     */
    public void applyStyle(int color, int status) {
        headerView.setBackgroundColor(color);
        // The back view is cast to TextView here, so statuses 1 and 3 need it to be one; any other
        // status, for example 2, changes only the colour.
        if (status == 1 || status == 3) {
            ((TextView) backView).setText(status == 3 ? R.string.interhos_home : R.string.interhos_back);
        } else if (status == 51 || status == 52) {
            // The right button is shown for 51 and 52 but never hidden here; showRightAction does
            // the hiding.
            rightView.setText(status == 51 ? R.string.interhos_share : R.string.interhos_more);
            rightView.setVisibility(View.VISIBLE);
        }
    }
}
