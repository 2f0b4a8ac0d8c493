package com.baidu.merchant.sv.ui.sv_wine.city;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The sticky section header of the city list: a single text view.
 */
class HeaderViewHolder extends RecyclerView.ViewHolder {
    final CityListAdapter adapter;

    HeaderViewHolder(CityListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
