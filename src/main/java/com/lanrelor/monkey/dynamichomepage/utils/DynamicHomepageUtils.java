/*
 * Builds homepage section views from DynamicFunctionModel and ListItemDynamic data: each builder
 * inflates one layout, loads item images with Glide and wires the tappable areas. Each click
 * listener set here first reports the event to CrashTrail and then passes a (type, action) pair to
 * the DynamicHomepageListener given at construction; this class does no navigation itself. The
 * fixed-shape builders return null unless the list holds exactly as many items as the layout has
 * slots, and the carousel and grid builders return null for an empty list. Callers must therefore
 * check for null before adding a result to a container.
 */
package com.lanrelor.monkey.dynamichomepage.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrelor.monkey.dynamichomepage.R;
import com.lanrelor.monkey.dynamichomepage.adapter.ListItemCarouselAdapter;
import com.lanrelor.monkey.dynamichomepage.adapter.ListItemGridViewAdapter;
import com.lanrelor.monkey.dynamichomepage.model.DynamicFunctionModel;
import com.lanrelor.monkey.dynamichomepage.model.ListItemDynamic;
import com.lanrelor.monkey.dynamichomepage.widget.CatchViewPager;
import com.lanrelor.monkey.dynamichomepage.widget.ScrollGridView;

import java.util.ArrayList;

public class DynamicHomepageUtils {
    /**
     * Context used to inflate layouts, start Glide loads and build adapters and dot views.
     */
    Activity activity;
    /**
     * Receives every tap as a (type, action) pair; it is also passed to the carousel adapter so
     * that page taps can reach it.
     */
    DynamicHomepageListener listener;

    public DynamicHomepageUtils(Activity activity, DynamicHomepageListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** 轮播图*/
    public View createCarouselView(final ArrayList<ListItemDynamic> listItems, ListItemCarouselAdapter carouselAdapter, ViewGroup container){
        View view = null;
        // An empty list returns null without inflating anything; a null list throws here.
        if (listItems.size() > 0){
            view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_carousel,container,false);
            CatchViewPager carousel = ((CatchViewPager) view.findViewById(R.id.carousel_view_page));
            LinearLayout dots = ((LinearLayout) view.findViewById(R.id.carousel_dots));
            // A fresh adapter is built from listItems and the listener for each call.
            ListItemCarouselAdapter adapter = new ListItemCarouselAdapter(activity,listItems,listener);
            // The adapter has to be set before setupDots, which sizes the dot row from the
            // adapter's count.
            carousel.setAdapter(adapter);
            carousel.setFocused(R.drawable.bg_dyhp_dot_focused);
            carousel.setNormal(R.drawable.bg_dyhp_dot_normal);
            carousel.setChange(true);
            // The dot row is rebuilt from scratch, so calling this again for new data does not
            // double the dots.
            setupDots(carousel,activity,dots);
        }
        return view;
    }
    /** 单个图片功能，布局 r1n1*/
    public View createSingleFunctionView(final DynamicFunctionModel model,ViewGroup container) {
        View view = null;
        // A null model returns null; unlike the list builders, this one takes a single model and
        // dispatches through handleFunctionClick.
        if (model != null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_r1n1, container, false);
            ImageView iv = ((ImageView) view.findViewById(R.id.iv_function));
            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
            // disk, so rebuilding the section reuses the cached image.
            Glide.with(activity).load(model.img).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
            // The whole inflated row is the click target, not just the image.
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleFunctionClick(model);
                }
            });
        }
        return view;
    }

    /**
     * The first argument is functype; the model's own type field is not passed on.
     */
    private void handleFunctionClick(DynamicFunctionModel model) {
        listener.onAction(model.functype, model.action);
    }

    /**
     * For list items the type field holds the JSON key functype, so both click paths report the
     * same kind of value.
     */
    private void handleListItemClick(ListItemDynamic listItem) {
        listener.onAction(listItem.type, listItem.action);
    }

    /** 一行两列，无文字*/
    public View createR1n2View(final ArrayList<ListItemDynamic> items, ViewGroup container) {
        // The layout is inflated before the size check, so a list of the wrong size still costs an
        // inflation and then gets null.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_r1n2, container, false);
        ImageView left_iv = ((ImageView) view.findViewById(R.id.iv_left_function));
        ImageView right_iv = ((ImageView) view.findViewById(R.id.iv_right_function));
        // Exactly two items are needed: item 0 fills the left image and item 1 the right; any
        // other count, such as 1 or 3, returns null.
        if (items.size() == 2) {
            Glide.with(activity).load(items.get(0).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(left_iv);
            Glide.with(activity).load(items.get(1).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(right_iv);
            left_iv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    // items.get is evaluated at tap time on the captured list, so later changes to
                    // that list change what the tap sends.
                    handleListItemClick(items.get(0));
                }
            });
            right_iv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(1));
                }
            });
        }else {
            view = null;
        }
        return view;
    }

    /** 一行两列，两个独占的文字*/
    public View createR1n2tView(final ArrayList<ListItemDynamic> items, ViewGroup container){
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_r1n2t, container, false);
        ImageView left_iv = ((ImageView) view.findViewById(R.id.iv_left_function));
        TextView left_tv = ((TextView) view.findViewById(R.id.tv_left_title));
        ImageView right_iv = ((ImageView) view.findViewById(R.id.iv_right_function));
        TextView right_tv = ((TextView) view.findViewById(R.id.tv_right_title));
        // The same two-item rule applies; text goes to the titles, and the tap target is the whole
        // left or right container rather than the image alone.
        if (items.size() == 2) {
            left_tv.setText(items.get(0).text);
            Glide.with(activity).load(items.get(0).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(left_iv);
            right_tv.setText(items.get(1).text);
            Glide.with(activity).load(items.get(1).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(right_iv);
            view.findViewById(R.id.llyt_left).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(0));
                }
            });
            view.findViewById(R.id.llyt_right).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(1));
                }
            });
        }else {
            view = null;
        }
        return view;
    }

    public View createGrid4View(final ArrayList<ListItemDynamic> items, ViewGroup container) {
        View view = null;
        // Any non-empty list is accepted; the number of cells follows the list size through
        // ListItemGridViewAdapter.
        if( items.size() > 0 ){
            view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_grid_4, container, false);
            ScrollGridView slgv = ((ScrollGridView) view.findViewById(R.id.slgv));
            slgv.setAdapter(new ListItemGridViewAdapter(activity, items));
            slgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid reports the item position to CrashTrail as well as the view.
                    CrashTrail.getInstance().onItemClickEnter(view, position, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(position));
                }
            });
        }
        return view;
    }

    public View createGrid3View(final ArrayList<ListItemDynamic> items, ViewGroup container) {
        View view = null;
        if( items.size() > 0 ){
            // This differs from createGrid4View only in the layout that is inflated.
            view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_grid_3, container, false);
            ScrollGridView slgv = ((ScrollGridView) view.findViewById(R.id.slgv));
            slgv.setAdapter(new ListItemGridViewAdapter(activity, items));
            slgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CrashTrail.getInstance().onItemClickEnter(view, position, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(position));
                }
            });
        }
        return view;
    }

    /** 两行三列，左边占二*/
    public View createR2n3pView(final ArrayList<ListItemDynamic> items, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_r2n3p, container, false);
        ImageView left_iv = ((ImageView) view.findViewById(R.id.iv_left_function));
        ImageView right_iv1 = ((ImageView) view.findViewById(R.id.iv_right_function_1));
        ImageView right_iv2 = ((ImageView) view.findViewById(R.id.iv_right_function_2));
        // Three items are needed: item 0 goes to the left image, and items 1 and 2 go to the two
        // right images; any other count returns null.
        if (items.size() == 3) {
            Glide.with(activity).load(items.get(0).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(left_iv);
            Glide.with(activity).load(items.get(1).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(right_iv1);
            Glide.with(activity).load(items.get(2).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(right_iv2);
            left_iv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(0));
                }
            });
            right_iv1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(1));
                }
            });
            right_iv2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(2));
                }
            });
        }else {
            view = null;
        }
        return view;
    }

    /** 一行三列，无文字*/
    public View createR1n3View(final ArrayList<ListItemDynamic> items, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_r1n3, container, false);
        // Here the view lookups happen after the size check, but the layout is still inflated
        // first.
        if (items.size() == 3) {
            final ImageView iv1 = (ImageView) view.findViewById(R.id.iv_function_1);
            ImageView iv2 = (ImageView) view.findViewById(R.id.iv_function_2);
            ImageView iv3 = (ImageView) view.findViewById(R.id.iv_function_3);
            Glide.with(activity).load(items.get(0).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv1);
            Glide.with(activity).load(items.get(1).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv2);
            Glide.with(activity).load(items.get(2).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv3);
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(0));
                }
            });
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(1));
                }
            });
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(2));
                }
            });
        }else{
            view = null;
        }
        return view;
    }


    /** 一行两列，无文字*/
    public View createS6View(final ArrayList<ListItemDynamic> items, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_s6, container, false);
        ImageView iv1 = (ImageView) view.findViewById(R.id.iv_function_1);
        ImageView iv2 = (ImageView) view.findViewById(R.id.iv_function_2);
        // This is the same two-item rule as createR1n2View, with the layout_dyhp_s6 layout and the
        // iv_function_1/2 ids.
        if (items.size() == 2) {
            Glide.with(activity).load(items.get(0).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv1);
            Glide.with(activity).load(items.get(1).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv2);
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(0));
                }
            });
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(1));
                }
            });
        }else {
            view = null;
        }
        return view;
    }

    /** 两行三列，每列都有独占的文字，并且顶部占二*/
    public View createR2n3tView(final ArrayList<ListItemDynamic> items, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_r2n3t, container, false);
        ImageView top_iv = ((ImageView) view.findViewById(R.id.iv_top));
        TextView top_tv_title = ((TextView) view.findViewById(R.id.tv_top_title));
        TextView top_tv_msg = ((TextView) view.findViewById(R.id.tv_top_msg));
        ImageView left_iv = ((ImageView) view.findViewById(R.id.iv_left_function));
        TextView left_tv_title = ((TextView) view.findViewById(R.id.tv_left_title));
        ImageView right_iv = ((ImageView) view.findViewById(R.id.iv_right_function));
        TextView right_tv_title = ((TextView) view.findViewById(R.id.tv_right_title));
        // Item 0 fills the top block with both its text and its desc; items 1 and 2 show only
        // their text under their images.
        if (items.size() == 3) {
            top_tv_title.setText(items.get(0).text);
            top_tv_msg.setText(items.get(0).desc);
            Glide.with(activity).load(items.get(0).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(top_iv);
            left_tv_title.setText(items.get(1).text);
            Glide.with(activity).load(items.get(1).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(left_iv);
            right_tv_title.setText(items.get(2).text);
            Glide.with(activity).load(items.get(2).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(right_iv);
            // The tap target is the rlyt_top container, so the whole top block, texts included,
            // responds to a tap.
            view.findViewById(R.id.rlyt_top).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(0));
                }
            });
            view.findViewById(R.id.llyt_left).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(1));
                }
            });
            view.findViewById(R.id.llyt_right).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(2));
                }
            });
        }else{
            view = null;
        }
        return view;
    }

    /** 两行三列，顶部一张图片，下方左右两项带文字*/
    public View createR2n3ptView(final ArrayList<ListItemDynamic> items, ViewGroup container){
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_r2n3pt, container, false);
        ImageView  top_iv = ((ImageView) view.findViewById(R.id.iv_top_function));
        ImageView  left_iv = ((ImageView) view.findViewById(R.id.iv_left_function));
        TextView  left_tv = ((TextView) view.findViewById(R.id.tv_left_title));
        ImageView  right_iv = ((ImageView) view.findViewById(R.id.iv_right_function));
        TextView  right_tv = ((TextView) view.findViewById(R.id.tv_right_title));
        if (items.size() == 3) {
            // The top item shows only its image; its text and desc are not displayed in this
            // layout.
            Glide.with(activity).load(items.get(0).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(top_iv);
            left_tv.setText(items.get(1).text);
            Glide.with(activity).load(items.get(1).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(left_iv);
            right_tv.setText(items.get(2).text);
            Glide.with(activity).load(items.get(2).img).diskCacheStrategy(DiskCacheStrategy.ALL).into(right_iv);
            // The top listener goes on the image view itself, looked up again by id, while the two
            // lower items use their containers.
            view.findViewById(R.id.iv_top_function).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(0));
                }
            });
            view.findViewById(R.id.llyt_left).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(1));
                }
            });
            view.findViewById(R.id.llyt_right).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, DynamicHomepageUtils.class);
                    handleListItemClick(items.get(2));
                }
            });
        }else{
            view = null;
        }
        return view;
    }

    /**
     * 构建小圆点
     */
    public static void setupDots(CatchViewPager viewPager, Activity activity, LinearLayout dots) {
        // Clearing both the pager's indicator list and the dot row first makes repeated calls safe
        // from duplicates.
        viewPager.clearIndicators();
        dots.removeAllViews();
        // One dot is made per adapter page, so a count of 5 gives 5 dots; getAdapter() must
        // already be non-null.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView iv = createDotView(activity);
            // The same ImageView is registered with the pager and added to the row, so the pager
            // acts on the dots that are shown.
            viewPager.addIndicator(iv);
            dots.addView(iv);
        }
        // This runs once after the loop, when every dot has been registered.
        viewPager.updateIndicators();
    }

    private static ImageView createDotView(Activity context) {
        // No drawable is set here.
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the 10 px left gap is not scaled by screen density; the
        // first dot gets it too.
        layoutParams.setMargins(10, 0, 0, 0);
        iv.setLayoutParams(layoutParams);
        return iv;
    }

    /**
     * Callback for every tap built by this class; either argument may be null when the JSON lacked
     * the matching key.
     */
    public interface DynamicHomepageListener{
        void onAction(String type,String action);
    }
}
