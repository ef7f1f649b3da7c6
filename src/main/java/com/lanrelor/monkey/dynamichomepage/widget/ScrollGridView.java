package com.lanrelor.monkey.dynamichomepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 定制滚动的 {@link GridView}
 */

public class ScrollGridView extends GridView {
    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With an AT_MOST spec this large, the grid measures to its full content height instead of
     * scrolling itself. The shift keeps the size within the bits a MeasureSpec can hold.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a large value for the height
        // and let the parent control the GridView
        int newHeightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
