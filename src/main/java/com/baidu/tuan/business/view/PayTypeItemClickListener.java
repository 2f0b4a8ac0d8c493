/*
 * Applies a choice made in the payment type popup. onItemClick always selects all types, stored as
 * 0. onItemClickWithData selects the tapped row's payType. Each path stores the value in the
 * filter view, reports it through the optional select listener, updates the optional indicator
 * text and dismisses the popup.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.newfinance.settlement.PayTypeListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

/**
 * 项点击监听
 */
class PayTypeItemClickListener implements ItemClickListener<PayTypeListResponse.PayTypeItem> {
    final PayTypeFilterView filterView;
    final BDActivity activity;

    PayTypeItemClickListener(PayTypeFilterView payTypeFilterView, BDActivity bdactivity) {
        filterView = payTypeFilterView;
        activity = bdactivity;
    }

    /**
     * 选中全部，隐藏视图
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
        //置为全部类型
        filterView.selectedType = 0;
        // The header check is made visible only when a select listener exists; without one, the
        // new 0 is stored but the check keeps its previous state.
        if(filterView.selectListener != null) {
            filterView.selectListener.onPayTypeSelected(0, activity.getResources().getString(R.string.finance_outpay_type_all));
            filterView.headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }

        // The indicator is optional; when present it shows the all-types label.
        if(filterView.indicatorView != null) {
            filterView.indicatorView.setText(activity.getResources().getString(R.string.finance_outpay_type_all));
        }

        filterView.dismiss();
    }


    @Override
    public void onItemClickWithData(AdapterView<?> parent, View view, int position, PayTypeListResponse.PayTypeItem itemData) {
        // A click whose row data is null changes nothing and leaves the popup open.
        if (itemData != null) {
            //存储当前选中类型
            filterView.selectedType = itemData.payType;
            if (itemData != null) {
                //对应监听不为空才进行回调
                if (filterView.selectListener != null) {
                    // Reports the row's payType with its description, which is also the text the
                    // indicator shows.
                    filterView.selectListener.onPayTypeSelected(itemData.payType, itemData.payTypeDesc);
                }

                //对应控件不为空则修改控件文字
                if (filterView.indicatorView != null) {
                    filterView.indicatorView.setText(itemData.payTypeDesc);
                }
            }

            filterView.dismiss();
        }
    }

    /**
     * Long clicks are ignored.
     */
    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position) {
    }
}
