/*
 * Feeds a ViewPager one centre-cropped image page per item, loaded by Glide with disk caching, and
 * passes a tap's type and action to the listener. Each page is a new ImageView that is added to
 * the container in instantiateItem and removed in destroyItem. The returned view itself serves as
 * the page's key object.
 */
package com.lanrelor.monkey.dynamichomepage.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrelor.monkey.dynamichomepage.model.ListItemDynamic;
import com.lanrelor.monkey.dynamichomepage.utils.DynamicHomepageUtils;

import java.util.ArrayList;

/**
 * 轮播图：每项一页图片，点击把该项的 type 和 action 交给 listener
 */
public class ListItemCarouselAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<ListItemDynamic> items;
    private DynamicHomepageUtils.DynamicHomepageListener listener;

    public ListItemCarouselAdapter(Activity activity, ArrayList<ListItemDynamic> items,
                                   DynamicHomepageUtils.DynamicHomepageListener listener) {
        this.activity = activity;
        // The caller's list is held as is, so changes to it must be followed by
        // notifyDataSetChanged on this adapter.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ListItemDynamic item = items.get(position);
        ImageView iv = new ImageView(activity);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity).load(item.img).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so one must be given to the
                // constructor.
                listener.onAction(item.type, item.action);
            }
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
