/*
 * List item handler for coupon verify records on the history screen. Only clicks that carry a
 * record do anything. Such a click opens the coupon detail for the record's aggId, with the source
 * tag "record" and the list position, through startActivityForResult with request code 2. Plain
 * clicks and long clicks do nothing.
 */
package com.baidu.tuan.business.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.history.model.VerifyRecordResponse.VerifyRecord;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

class HistoryCouponItemClickListener implements ItemClickListener<VerifyRecord> {
    final HistoryFragment fragment;

    HistoryCouponItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position) {
    }

    @Override
    public void onItemClickWithData(AdapterView<?> adapterView, View view, int position,
                                    VerifyRecord data) {
        if (data != null) {
            final Intent intent = CouponDetailFragment.buildDetailIntent(data.aggId, "record", position);
            fragment.startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position) {
    }
}
