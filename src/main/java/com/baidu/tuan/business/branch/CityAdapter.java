/*
 * Adapter for the city column of the branch picker. The fragment swaps the list with setCities and
 * the highlight with setSelectedIndex, then calls notifyDataSetChanged itself. getView colors a
 * city with the main color when its checked flag is set, and marks the highlighted row through the
 * selected state of its root view.
 */
package com.baidu.tuan.business.branch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.tuan.business.branch.model.BranchResponse.CityBranches;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一级适配器
 */

public class CityAdapter extends BaseAdapter {
    private List<CityBranches> cities = new ArrayList<CityBranches>();
    private Context context;
    /**
     * Position of the highlighted row; it is not adjusted when setCities replaces the list.
     */
    private int selectedIndex;

    public CityAdapter(List<CityBranches> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setCities(List<CityBranches> cities) {
        // Replaces the reference without notifying, so the caller must trigger the redraw.
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the city id as the row id rather than the position.
        return cities.get(position).cityId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; color and selected state are set in both
        // branches below, so a recycled row never keeps another city's look.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.choose_branch_city_item, null);
        }
        CityBranches city = cities.get(position);
        if (city != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.txt);
            View root = convertView.findViewById(R.id.root);
            textView.setText(city.cityName);
            if (city.checked) {
                textView.setTextColor(context.getResources().getColor(R.color.main));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.text_black_b1));
            }
            if (position == selectedIndex) {
                root.setSelected(true);
            } else {
                root.setSelected(false);
            }
        }
        return convertView;
    }
}
