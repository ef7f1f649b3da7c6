/*
 * Shows pages that advance on a timer and keeps a row of indicator images in step with the
 * selected page. A Handler posts a WeakRunnable that moves to the next page, wrapping to the
 * first, and then reposts itself, so one pending callback forms the loop. Auto-play is switched by
 * setChange, paused by touch and by detachment, and resumed on touch release and on reattachment.
 * The indicator resource ids must be set before start() while auto-play is on.
 */
package com.lanrelor.monkey.dynamichomepage.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.crash.CrashTrail;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CatchViewPager extends ViewPager {

    private final Handler handler = new Handler();
    /**
     * Created once and then reused, which lets removeCallbacks find the single pending post.
     */
    private WeakRunnable pageRunnable;
    private boolean autoPlay;
    /**
     * Delay in milliseconds between page changes; a new value applies from the next scheduleNext
     * call.
     */
    private int changeTime = 4000;
    private int focusedResId, normalResId;

    private ViewPager.OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
///////////[CT_PV]: Page Visit Tracing
            CrashTrail.getInstance().onPageSelectedEnter(position, CatchViewPager.class);

            // Indicators are restyled only while auto-play is on. Position i focuses indicator i,
            // so page 2 with four indicators focuses the third; a page beyond the indicator count
            // leaves every indicator normal.
            if (autoPlay) {
                for (int i = 0, l = indicators.size(); i < l; i++) {
                    ImageView img = indicators.get(i);
                    if (position == i) {
                        img.setImageResource(focusedResId);
                    } else {
                        img.setImageResource(normalResId);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private ArrayList<ImageView> indicators = new ArrayList<>();

    public CatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnPageChangeListener(pageChangeListener);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Turns auto-play on or off and starts or cancels the timer to match; turning it on posts
     * nothing while there is no adapter.
     */
    public void setChange(boolean change) {
        autoPlay = change;
        if(change){
            scheduleNext();
        } else {
            cancelScheduled();
        }
    }

    public void pause() {
        cancelScheduled();
    }

    public void start() {

        if (autoPlay) {
            // A zero id means setFocused or setNormal was never called, so this throws before any
            // page change could use it.
            if (focusedResId == 0 || normalResId == 0) {
                throw new NullPointerException("focused or normal resid is null");
            }
            scheduleNext();
        }

    }

    public void setFocused(int resId) {
        this.focusedResId = resId;

    }

    public void setNormal(int resId) {
        this.normalResId = resId;

    }

    public void addIndicator(ImageView img) {
        indicators.add(img);
    }

    public void setChangeTime(int time) {
        this.changeTime = time;
    }


    private void scheduleNext() {
        PagerAdapter adapter = this.getAdapter();
        // With auto-play off or no adapter nothing is posted, and the loop stays stopped until a
        // later call schedules again.
        if (autoPlay && adapter != null) {
            if (pageRunnable == null) {
                pageRunnable = new WeakRunnable(this);
            }
            // Removing first keeps at most one post pending and restarts the full delay instead of
            // stacking timers.
            handler.removeCallbacks(pageRunnable);
            handler.postDelayed(pageRunnable, changeTime);
        }

    }

    private void cancelScheduled() {
        if (pageRunnable != null) {
            handler.removeCallbacks(pageRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            scheduleNext();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelScheduled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getY() < 10_000) {
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any exception from touch handling is printed, and the event is then reported as not
        // handled.
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A finger on the pager holds the timer, and lifting it (or a parent taking
                    // the gesture over) restarts the full delay.
                    cancelScheduled();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scheduleNext();
                    break;
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Focuses the first indicator and marks the rest normal, without reading the current item.
     */
    public void updateIndicators() {
        for (int i = 0, l = indicators.size(); i < l; i++) {
            ImageView img = indicators.get(i);
            if (i == 0) {
                img.setImageResource(focusedResId);
            } else {
                img.setImageResource(normalResId);
            }
        }

    }

    public void clearIndicators() {
        indicators.clear();
    }

    /**
     * Holds the pager weakly so a post still waiting in the handler does not keep the pager
     * reachable; once the pager is collected, run does nothing and the loop ends.
     */
    private static class WeakRunnable implements Runnable {
        /**
         * 弱引用
         */
        private WeakReference<CatchViewPager> pagerRef;

        public WeakRunnable(CatchViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void run() {
            CatchViewPager pager = pagerRef.get();
            if (pager != null) {
                PagerAdapter adapter = pager.getAdapter();
                // skip the page change while there are no pages
                if (adapter != null && adapter.getCount() > 0) {
                    // Advances one page and wraps: with 3 pages and current item 2, (2 + 1) % 3
                    // gives 0.
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
                }
                // Reposting here keeps the loop going, and scheduleNext stops it when auto-play is
                // off or the adapter is gone.
                pager.scheduleNext();
            }
        }
    }
}
