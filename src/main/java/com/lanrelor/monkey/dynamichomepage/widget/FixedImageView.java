/*
 * Image view whose height is set from its measured width by a widthWeight:heightWeight ratio, 1:1
 * by default. The weights come from the same styleable attributes as FixedFrameLayout or from the
 * setters, and a new value applies on the next measure pass.
 */
package com.lanrelor.monkey.dynamichomepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lanrelor.monkey.dynamichomepage.R;

/**
 * 带权重值的图片，通过权重值自定义图片的比例
 *
 */

public class FixedImageView extends AppCompatImageView {
    private int widthWeight = 1;
    private int heightWeight = 1;

    public FixedImageView(Context context) {
        super(context);
    }

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FixedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Attributes that are absent leave the defaults in place, and the TypedArray is recycled after
     * both reads.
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
        // A width of 720 with weights 4:3 gives 720 * 3 / 4 = 540. Fractions are dropped, and a
        // widthWeight of 0 throws ArithmeticException.
        int height = (width * heightWeight)/widthWeight;
        // Replaces the first-pass result directly, keeping its width and changing only the height.
        setMeasuredDimension(width,height);
    }

}
