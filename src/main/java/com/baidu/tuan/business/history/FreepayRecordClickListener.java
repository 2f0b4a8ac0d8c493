/*
 * Opens the detail screen for a tapped free-pay record and waits for its result; plain clicks and
 * long clicks do nothing.
 */
package com.baidu.tuan.business.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.history.model.ConsumeDetailResponse.ConsumeDetail;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

class FreepayRecordClickListener implements ItemClickListener<ConsumeDetail> {

    final HistoryFragment fragment;

    FreepayRecordClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position) {
    }

    @Override
    public void onItemClickWithData(AdapterView<?> adapterView, View view, int position, ConsumeDetail data) {
        // Rows without data are ignored. The row position travels in the intent extras beside the
        // record's aggId and the "record" source, and request code 3 marks the result when it
        // comes back.
        if (data != null) {
            Intent cIntent = FreepayDetailFragment.buildDetailIntent(data.aggId, "record");
            cIntent.putExtra("position", position);
            this.fragment.startActivityForResult(cIntent, 3);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position) {
    }
}
