/*
 * RecyclerView view holder that keeps a reference to its CityListAdapter alongside the item view
 * it wraps.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CityListViewHolder extends RecyclerView.ViewHolder{
    final CityListAdapter adapter;

    CityListViewHolder(CityListAdapter adapter, View view){
        super(view);
        this.adapter = adapter;
    }
}
