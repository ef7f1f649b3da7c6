/*
 * Measures FixedFrameLayout and FixedImageView at an exact width and an unspecified height, and
 * checks that each derives its height from the width_weight and height_weight attributes.
 */
package com.lanrelor.monkey.dynamichomepage.widget;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import com.lanrelor.monkey.dynamichomepage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixedLayoutTest {

    /**
     * Measures with an exact width and an unspecified height, so the height comes only from the
     * view's own rule. It also asserts that the width is kept as given.
     */
    private static int heightAt(View v, int width) {
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(width, v.getMeasuredWidth());
        return v.getMeasuredHeight();
    }

    @Test
    public void heightFollowsWidthByTheLayoutWeights() {
        Context a = RuntimeEnvironment.getApplication();
        // 1080 × 9 / 16 is 607.5, and the expected 607 shows the result is truncated toward zero
        // rather than rounded.
        assertEquals(607, heightAt(new FixedFrameLayout(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.width_weight, "16").addAttribute(R.attr.height_weight, "9").build()), 1080));
        // 720 × 3 / 4 comes out at exactly 540.
        assertEquals(540, heightAt(new FixedImageView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.width_weight, "4").addAttribute(R.attr.height_weight, "3").build()), 720));
    }
}
