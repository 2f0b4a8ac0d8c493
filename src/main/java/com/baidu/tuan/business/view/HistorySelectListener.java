package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.history.model.HistoryDealList;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.nuomi.merchant.R;

/**
 * Handles picks in the deal list popup. The header row means all projects and is reported as deal
 * id 0.
 */
class HistorySelectListener
        implements
        ItemClickListener<HistoryDealList.Deal> {
    final ProjectPopupWindow.DealListView owner;

    HistorySelectListener(ProjectPopupWindow.DealListView owner) {
        this.owner = owner;
    }

    // Header row: select all projects
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i) {
        // Zero stands for "all projects" and is the id passed to onDealChanged below.
        owner.selectedDealId = 0L;
        if (owner.popupWindow != null && owner.popupWindow.listener != null) {
            owner.popupWindow.listener.onDealChanged(owner.dealType, 0L);
            // The header check mark is shown only when a listener is set.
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
    public void onDealSelected(AdapterView<?> adapterview, View view, int i, HistoryDealList.Deal deal) {
        // A null deal leaves the selection, the label and the popup untouched.
        if (deal != null) {
            owner.selectedDealId = deal.dealId;
            if (owner.popupWindow != null) {
                if (owner.popupWindow.listener != null) {
                    owner.popupWindow.listener.onDealChanged(owner.dealType, deal.dealId);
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

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(AdapterView<?> adapterview, View view, int i) {

    }
}
