/*
 * Opens the settlement detail for a tapped pay deal item and logs the tap. Only the click that
 * carries item data is handled; plain clicks and long clicks do nothing.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.finance.model.PayInfoResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.nuomi.merchant.R;

class PayDetailItemClickListener implements ItemClickListener<PayInfoResponse.PayDealItem>{

    final FinancePayDetailFragment fragment;

    PayDetailItemClickListener(FinancePayDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i) {

    }

    @Override
    public void onItemClickWithData(AdapterView<?> adapterView, View view, int i, PayInfoResponse.PayDealItem payDealItem) {
        // A null item, or one whose isShowDetail is not 1, ignores the tap and sends no statistics
        // event.
        if ((payDealItem != null) && ( payDealItem.isShowDetail== 1)){
            Intent detailIntent = new Intent ("android.intent.action.VIEW");
            detailIntent.setData (Uri.parse ("bnm://settlementdetail"));
            detailIntent.putExtra ("DEAL_ID", payDealItem.dealId);
            detailIntent.putExtra ("TASK_ID", fragment.taskId);
            fragment.startActivity (detailIntent);
            StatHelper2.onEvent (BUApplication.getInstance2(), fragment.getString (R.string.finance_pay_detail_fragment_stat_all_id), fragment.getString (R.string.finance_pay_detail_fragment_click_list_item_name));
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int i) {

    }
}
