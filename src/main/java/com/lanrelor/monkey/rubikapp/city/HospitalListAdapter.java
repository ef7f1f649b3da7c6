/*
 * Backs the hospital ListView with a list that the activity fills, and gives each row a click
 * handler built from this adapter and that row's hospital.
 */
package com.lanrelor.monkey.rubikapp.city;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;

import java.util.ArrayList;

/**
 * Rows of the hospital list: the hospital's name; a tap chooses it (HospitalSelectClickListener).
 */
class HospitalListAdapter extends BaseAdapter {
    final Activity activity;
    final Context context;
    /**
     * AppHospitalListActivity fills and clears this list directly and then calls
     * notifyDataSetChanged.
     */
    final ArrayList<ListItemHospitalSelect> hospitals = new ArrayList<>();

    HospitalListAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public int getCount() {
        return hospitals.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 inflates a plain TextView, so the cast holds for both new and
        // recycled rows.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(hospitals.get(position).projectName);
        // A new listener is set on every call, which replaces one left on a recycled row by
        // another position.
        row.setOnClickListener(new HospitalSelectClickListener(this, hospitals.get(position)));
        return row;
    }
}
