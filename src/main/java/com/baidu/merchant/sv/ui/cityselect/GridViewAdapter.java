/*
 * Backs the hot and recent city grids shown in the city list's label row. Each cell is a single
 * TextView that shows a city name. A GridItemHolder stored as the cell's tag remembers the label
 * and the City currently shown, and CityClickListener reads that holder back to find the tapped
 * city. The click listener is attached only when a cell is first inflated, so it must be set
 * before the grid lays out.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.merchant.sv.data.model.city.CityResponse;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context context;

    private List<CityResponse.City> cities = new ArrayList<>();

    private View.OnClickListener clickListener;

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null input is ignored: the old cities stay and no refresh happens, unlike the list adapter's
     * setters, which clear on null.
     */
    public void setCities(List<CityResponse.City> cities) {

        if (cities != null) {
            if (this.cities != null) {
                this.cities.clear();
                this.cities.addAll(cities);
            } else {
                this.cities = cities;
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cities.get(position);
    }

    /**
     * The position doubles as the id, so ids do not stay stable across setCities calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridItemHolder itemHolder;
        // The inflated root is the label itself, so the holder set as its tag here is what a click
        // on the label passes to CityClickListener. Recycled views reuse their holder and keep the
        // listener set at inflation.
        if (convertView == null) {
            itemHolder = new GridItemHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.sv_city_select_grid_list_item, parent, false);
            itemHolder.label = (TextView)convertView;
            if (clickListener != null) {
                itemHolder.label.setOnClickListener(clickListener);
            }
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (GridItemHolder)convertView.getTag();
        }

        // The text and the City are refreshed on every call, so a recycled cell reports the city
        // it now shows.
        if (cities != null && cities.size() > 0) {
            CityResponse.City city = cities.get(position);
            itemHolder.label.setText(city.cityName);
            itemHolder.setTag(city);
        }
        return convertView;
    }

    public class GridItemHolder {
        TextView label;
        Object tag;

        public Object getTag() {
            return tag != null ? tag : null;
        }

        protected void setTag(Object tag) {
            this.tag = tag;
        }
    }

}
