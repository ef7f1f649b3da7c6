/*
 * Pager adapter that turns a list of drawable ids into one inflated image page each. The page
 * count is the list size, and each page view is its own key object, which isViewFromObject checks
 * by identity. Only the final page has its open button wired to the GuideOpenListener; that button
 * is how the host learns the user has finished the guide.
 */
package com.lanrelor.monkey.rubikapp.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;

import java.util.ArrayList;

public class GuidePageAdapter extends PagerAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private ArrayList<Integer> imageIds;
    private GuideOpenListener openListener;

    public GuidePageAdapter(Context context, ArrayList<Integer> imageIds, GuideOpenListener openListener) {
        this.context = context;
        this.imageIds = imageIds;
        this.openListener = openListener;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public View createPageView(ViewGroup viewGroup, int position) {
        View pageView = inflater.inflate(R.layout.list_item_guide_page, viewGroup, false);
        ImageView guidePic = (ImageView) pageView.findViewById(R.id.iv_guide);

        int imageId = imageIds.get(position);
        // With a single image, position 0 is also the last page, so that one page carries the open
        // button.
        if (position == imageIds.size() - 1) {
            Button openButton = (Button) pageView.findViewById(R.id.btn_open);
            ViewUtils.setGone(openButton, false);
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, GuidePageAdapter.class);
                    // A null listener turns the button into a no-op.
                    if (openListener != null) {
                        openListener.onOpen();
                    }
                }
            });
        }
        guidePic.setImageResource(imageId);
        viewGroup.addView(pageView);
        return pageView;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        return createPageView(viewGroup, position);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // With one page or none, views are never removed from the container. With three pages,
        // pages that scroll out of range are removed as usual.
        if (getCount() > 1) {
            viewGroup.removeView((View) object);
        }
    }

    interface GuideOpenListener {
        void onOpen();
    }
}
