/*
 * Handles clicks in the deal type popup. It stores the chosen type in
 * DealTypeFilterView.selectedType, reports code and name to the filter's select listener, sets the
 * indicator text and dismisses the popup. A click with no item is taken as choosing all types,
 * code 0.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.finance.model.DealTypeResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

class DealTypeItemListener implements ItemClickListener<DealTypeResponse.DealTypeItem> {
    final DealTypeFilterView owner;
    final BDActivity activity;

    DealTypeItemListener(DealTypeFilterView owner, BDActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position) {
        this.owner.selectedType = 0;
        if (this.owner.selectListener != null) {
            // The name passed here is a fixed literal, while the indicator below takes its text
            // from a string resource.
            this.owner.selectListener.onTypeSelected(0, "全部业务");
            this.owner.allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }

        if (this.owner.indicatorView != null) {
            this.owner.indicatorView.setText(activity.getResources().getString(R.string.finance_deal_type_all));
        }
        this.owner.dismiss();
    }

    @Override
    public void onItemClickWithData(AdapterView<?> adapterView, View view, int position, DealTypeResponse.DealTypeItem object) {
        // Returns without dismissing, so a null item leaves the popup open and selectedType
        // unchanged.
        if (object == null) {
            return;
        }
        // Set before the listener runs, so a listener that reads the filter sees the new type.
        this.owner.selectedType = object.dealType;
        if (object != null) {
            if (this.owner.selectListener != null) {
                this.owner.selectListener.onTypeSelected(object.dealType, object.dealTypeName);
            }

            if (this.owner.indicatorView != null) {
                this.owner.indicatorView.setText(object.dealTypeName);
            }
        }
        this.owner.dismiss();
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position) {

    }
}
