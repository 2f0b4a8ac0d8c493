package com.baidu.merchant.sv.ui.sv_wine.city;

import android.support.v7.widget.RecyclerView;

/**
 * New list data makes the cached section headers stale.
 */
class CityAdapterDataObserver extends RecyclerView.AdapterDataObserver {
    final CityListActivity activity;

    CityAdapterDataObserver(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.itemDecoration.clearHeaderCache();
    }
}
