/*
 * Handles taps in the project popup's deal list: the header row selects all projects, with deal id
 * 0, and a data row selects one deal. In both cases it stores the choice in the owner's
 * selectedDealId and reports it, with the owner's dealType, to the popup's listener. It then
 * updates the popup's selectedView label and dismisses the popup.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.history.model.CityDealResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.nuomi.merchant.R;

class HistorySelectListener
        implements
        ItemClickListener<CityDealResponse.DealInfo> {
    final ProjectPopupWindow.DealListView owner;

    HistorySelectListener(ProjectPopupWindow.DealListView owner) {
        this.owner = owner;
    }

    // Header row: select all projects
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i) {
        // 0 stands for all projects here, matching the id passed to onDealSelected just below.
        owner.selectedDealId = 0L;
        if (owner.popupWindow != null && owner.popupWindow.listener != null) {
            owner.popupWindow.listener.onDealSelected(0L, owner.dealType);
            // The header's check mark is shown in the same branch as the callback, so it appears
            // only when a listener exists.
            owner.headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }
        if (owner.popupWindow != null && owner.popupWindow.selectedView != null) {
            owner.popupWindow.selectedView
                    .setText(owner.getResources().getString(R.string.history_all_proj));
        }
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClickWithData(AdapterView<?> adapterview, View view, int i, CityDealResponse.DealInfo deal) {
        // A null deal is ignored entirely: selectedDealId, the label and the popup all stay as
        // they were.
        if (deal != null) {
            owner.selectedDealId = deal.dealId;
            if (owner.popupWindow != null) {
                if (owner.popupWindow.listener != null) {
                    owner.popupWindow.listener.onDealSelected(deal.dealId, owner.dealType);
                }
                if (owner.popupWindow.selectedView != null) {
                    owner.popupWindow.selectedView.setText(deal.dealTitle);
                }
            }
            if (owner.popupWindow != null) {
                owner.popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterview, View view, int i) {

    }
}
