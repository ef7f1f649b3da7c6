/*
 * Collects guide picture resources in call order through chainable setters; show then attaches one
 * adapter over them to the pager.
 */
package com.lanrelor.monkey.rubikapp.guide;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.lanrelor.monkey.rubikapp.R;

import java.util.ArrayList;

/**
 * Puts a GuidePageAdapter over the added pictures into the guide layout's pager.
 */
public class GuidePageUtils {
    private final Activity activity;
    private final ArrayList<Integer> pages = new ArrayList<>();
    private GuidePageAdapter.GuideOpenListener openListener;

    public GuidePageUtils(Activity activity) {
        this.activity = activity;
    }

    public GuidePageUtils setOpenListener(GuidePageAdapter.GuideOpenListener listener) {
        openListener = listener;
        return this;
    }

    public GuidePageUtils addPage(int res) {
        pages.add(res);
        return this;
    }

    /**
     * Needs the activity's content to contain vp_guide, so it must come after setContentView; the
     * open listener stays null if it was never set.
     */
    public void show() {
        ((ViewPager) activity.findViewById(R.id.vp_guide)).setAdapter(new GuidePageAdapter(activity, pages, openListener));
    }
}
