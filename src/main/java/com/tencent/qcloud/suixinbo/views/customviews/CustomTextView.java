package com.tencent.qcloud.suixinbo.views.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

// 当consumer名字超长时，按行计算真实的高度
@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {

    /**
     * Starts as the full display width from the constructor; fixViewWidth replaces it when the
     * view is narrower than the screen.
     */
    private float mWidth = 0;// 用于计算行数的可用宽度

    public CustomTextView(Context context) {
        this(context,null,0);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity, or this cast throws. Every constructor reaches this line.
        WindowManager wm = ((Activity) context).getWindowManager();
        mWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * 手动设置用于计算行高的宽度
     * @param width
     */
    public void fixViewWidth(float width){
        mWidth = width;
    }

    // 显示正确高度
    private float getMaxLineHeight(String text){
        // The parent must be a LinearLayout, or this cast throws.
        float parentMarginSide = ((LinearLayout)(getParent())).getPaddingLeft()+((LinearLayout)(getParent())).getPaddingRight();
        float itemMarginSide = getPaddingLeft()+getPaddingRight();
        float viewWidth = mWidth -parentMarginSide -itemMarginSide;
        float textWidth = getPaint().measureText(text);
        // Lines as laid out in the usable width, so line breaks and wrapping at words count.
        // Empty text gives 0 lines, so the height is just the padding.
        int lines = textWidth == 0 ? 0 : new StaticLayout(text, getPaint(), (int) Math.ceil(viewWidth), Layout.Alignment.ALIGN_NORMAL, 1, 0, false).getLineCount();
        return lines*(getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // The height is replaced only once a Layout exists. Before that the superclass measurement
        // stands.
        if (layout != null) {

            String text = getText().toString();
            int height = (int)Math.ceil( getMaxLineHeight(text))
                + getCompoundPaddingTop() + getCompoundPaddingBottom();

            int measuredWidth=getMeasuredWidth();
            setMeasuredDimension(measuredWidth, height);
        }
    }
}
