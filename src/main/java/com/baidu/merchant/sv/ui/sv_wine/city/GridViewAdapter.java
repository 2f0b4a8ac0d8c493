/*
 * Supplies a GridView with one text cell per City, each showing its cityName. CityListAdapter
 * creates one of these per grid when binding the location row. It sets the shared click listener
 * before the cities, so cells inflated afterwards pick it up. getView reuses convertView through a
 * CityViewHolder stored as the view's tag, and it records the City in that holder.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.merchant.sv.data.model.city.CityResponse.City;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<City> cities = new ArrayList<>();
    private View.OnClickListener itemClickListener;

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置[item]点击事件
     */
    public void setItemClickListener(View.OnClickListener itemListener) {
        itemClickListener = itemListener;
    }

    /**
     * 设置[item]数据
     */
    public void setCities(List<City> _cities) {
        // A null list is ignored and keeps the previous cities. Otherwise the cities are copied in
        // and the grid is refreshed.
        if (_cities != null) {
            if (cities != null) {
                cities.clear();
                cities.addAll(_cities);
            } else {
                cities = _cities;
            }
            notifyDataSetChanged();
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder viewHolder;
        // The listener is attached only to newly inflated cells, so a listener set after a cell
        // exists does not reach that cell.
        if (convertView == null) {
            viewHolder = new CityViewHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.sv_city_select_grid_list_item, parent, false);
            // The grid item layout's root is cast to TextView, so it must be one.
            viewHolder.cityNameView = (TextView) view;
            if (itemClickListener != null) {
                viewHolder.cityNameView.setOnClickListener(itemClickListener);
            }
            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }

        if (cities != null && cities.size() > 0) {
            City city = cities.get(position);
            viewHolder.cityNameView.setText(city.cityName);
            // The City goes into the holder, not onto the TextView, whose own tag holds the holder
            // itself.
            viewHolder.setTag(city);
        }
        return convertView;
    }

    public class CityViewHolder {

        Object tag;
        TextView cityNameView;

        protected Object getTag() {
            if (tag != null) {
                return tag;
            }
            return null;
        }

        protected void setTag(Object _tag) {
            tag = _tag;
        }

    }

}
