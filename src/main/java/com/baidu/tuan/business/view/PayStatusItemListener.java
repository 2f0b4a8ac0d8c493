/*
 * Handles clicks in the pay status popup. It stores the chosen status in
 * PayStatusFilterView.selectedStatus, passes it to the filter's select listener, sets the
 * indicator text and dismisses the popup. A click with no item is taken as choosing all statuses,
 * 0.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.newfinance.settlement.PayStatusListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

class PayStatusItemListener implements ItemClickListener<PayStatusListResponse.PayStatusItem> {
    final PayStatusFilterView owner;
    final BDActivity activity;

    PayStatusItemListener(PayStatusFilterView owner, BDActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position) {
        this.owner.selectedStatus = 0;
        if (this.owner.selectListener != null) {
            this.owner.selectListener.onStatusSelected(0);
            this.owner.allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }

        if (this.owner.indicatorView != null) {
            // Shows the all statuses string; a chosen row shows its own payStatusDesc instead.
            this.owner.indicatorView.setText(activity.getResources().getString(R.string.finance_outpay_status_all));
        }
        this.owner.dismiss();
    }

    @Override
    public void onItemClickWithData(AdapterView<?> adapterView, View view, int position, PayStatusListResponse.PayStatusItem object) {
        // Returns without dismissing, so a null item leaves the popup open and selectedStatus
        // unchanged.
        if (object == null) {
            return;
        }
        // Set before the listener runs, so a listener that reads the filter sees the new status.
        this.owner.selectedStatus = object.payStatus;
        if (object != null) {
            if (this.owner.selectListener != null) {
                this.owner.selectListener.onStatusSelected(object.payStatus);
            }

            if (this.owner.indicatorView != null) {
                this.owner.indicatorView.setText(object.payStatusDesc);
            }
        }
        this.owner.dismiss();
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position) {

    }
}
