package com.lanrelor.monkey.dynamichomepage.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import com.lanrelor.monkey.dynamichomepage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixedLayoutTest {

    private static int heightAt(View v, int width) {
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(width, v.getMeasuredWidth());
        return v.getMeasuredHeight();
    }

    @Test
    public void heightFollowsWidthByTheLayoutWeights() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet wide = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.width_weight, "16").addAttribute(R.attr.height_weight, "9").build();
        AttributeSet photo = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.width_weight, "4").addAttribute(R.attr.height_weight, "3").build();
        assertEquals(607, heightAt(new FixedFrameLayout(activity, wide), 1080));
        assertEquals(540, heightAt(new FixedImageView(activity, photo), 720));
        // no attributes: a square
        assertEquals(300, heightAt(new FixedFrameLayout(activity, Robolectric.buildAttributeSet().build()), 300));
    }
}
