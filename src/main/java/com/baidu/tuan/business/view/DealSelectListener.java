/*
 * Applies a choice made in the deal list popup to its DealListFilterView. It writes the chosen
 * deal id into the filter, tells the filter's select listener, updates the indicator text and then
 * dismisses the popup. A click with no item is taken as choosing all deals, recorded as id 0.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.finance.model.DealListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

/**
 * 历史项目
 *
 */
class DealSelectListener implements ItemClickListener<DealListResponse.DealItem> {
    final DealListFilterView filterView;
    final BDActivity activity;

    DealSelectListener(DealListFilterView filterView, BDActivity activity) {
        this.filterView = filterView;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position) {
        // 0 is the value used here for all deals, and the same value goes to the listener below.
        this.filterView.selectedDealId = 0L;
        if (this.filterView.onSelectListener != null) {
            this.filterView.onSelectListener.onSelect(0L);
            this.filterView.headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }

        if (this.filterView.indicatorView != null) {
            this.filterView.indicatorView.setText(activity.getResources().getString(R.string.history_all_proj));
        }
        this.filterView.dismiss();
    }

    @Override
    public void onItemClickWithData(AdapterView<?> adapterView, View view, int position, DealListResponse.DealItem object) {
        // A null item returns before dismiss, so the popup stays open and the stored id is
        // unchanged.
        if (object == null) {
            return;
        }
        DealListResponse.DealItem demoItem = object;
        this.filterView.selectedDealId = demoItem.dealId;
        if (demoItem != null) {
            if (this.filterView.onSelectListener != null) {
                this.filterView.onSelectListener.onSelect(demoItem.dealId);
            }

            if (this.filterView.indicatorView != null) {
                // The indicator shows the deal's own name, while the all case above takes its text
                // from a string resource.
                this.filterView.indicatorView.setText(demoItem.dealName);
            }
        }
        this.filterView.dismiss();
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position) {

    }
}
