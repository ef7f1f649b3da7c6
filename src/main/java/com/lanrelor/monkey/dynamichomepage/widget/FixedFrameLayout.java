/*
 * Frame layout whose height follows its measured width in a widthWeight:heightWeight ratio. The
 * weights come from XML attributes or from the setters, and the default 1:1 gives a square.
 */
package com.lanrelor.monkey.dynamichomepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanrelor.monkey.dynamichomepage.R;

public class FixedFrameLayout extends FrameLayout {
    private int widthWeight = 1;
    private int heightWeight = 1;

    public FixedFrameLayout(Context context) {
        super(context);
    }

    public FixedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FixedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public int getWidthWeight() {
        return widthWeight;
    }

    public void setWidthWeight(int widthWeight) {
        this.widthWeight = widthWeight;
    }

    public int getHeightWeight() {
        return heightWeight;
    }

    public void setHeightWeight(int heightWeight) {
        this.heightWeight = heightWeight;
    }

    /**
     * Attributes missing from the XML keep the current field values. The one-argument constructor
     * skips this step, so it stays 1:1 unless the setters are called.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedLayout);
        widthWeight = typedArray.getInteger(R.styleable.FixedLayout_width_weight, widthWeight);
        heightWeight = typedArray.getInteger(R.styleable.FixedLayout_height_weight ,heightWeight);
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer math truncates: a width of 1080 with weights 16:9 gives 1080 * 9 / 16 = 607. A
        // widthWeight of 0 throws ArithmeticException.
        int height = (width * heightWeight)/widthWeight;
        // Measuring again with EXACTLY specs makes the children measure against the final size
        // rather than the first pass.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }

}
