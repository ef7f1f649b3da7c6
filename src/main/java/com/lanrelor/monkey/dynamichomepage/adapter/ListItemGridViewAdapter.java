/*
 * Supplies a grid with one inflated cell per item, showing the item's text and an icon loaded by
 * Glide with disk caching.
 */
package com.lanrelor.monkey.dynamichomepage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrelor.monkey.dynamichomepage.R;
import com.lanrelor.monkey.dynamichomepage.model.ListItemDynamic;

import java.util.ArrayList;

/**
 * 宫格：每项一格，图片加文字，顺序与列表相同
 */
public class ListItemGridViewAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ListItemDynamic> items;

    public ListItemGridViewAdapter(Activity activity, ArrayList<ListItemDynamic> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so both the title and the image are set again on every call;
        // otherwise a reused cell would keep a previous item's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_dyhp_grid_item, parent, false);
        }
        ListItemDynamic item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.text);
        // Glide is tied to the activity, so its loads follow the activity's lifecycle.
        Glide.with(activity).load(item.img).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) convertView.findViewById(R.id.iv_icon));
        return convertView;
    }
}
