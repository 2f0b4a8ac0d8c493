/*
 * Watches the city list adapter and, on each full data change, clears the cached sticky headers
 * held by the activity's section decoration, so headers are rebuilt for the new rows.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.support.v7.widget.RecyclerView;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    final CityListActivity activity;

    AdapterChangeObserver(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.sectionDecoration.clearHeaderCache();
    }
}
