/*
 * Handles taps on store card record rows. Only a tap that carries data does anything: it opens the
 * record's detail for a result. Plain clicks and long clicks are ignored.
 */
package com.baidu.tuan.business.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.history.model.PrivilegeOrderResponse.PrivilegeOrder;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

class RecordItemClickListener implements ItemClickListener<PrivilegeOrder> {
	final HistoryFragment fragment;
	
	RecordItemClickListener(HistoryFragment fr) {
		fragment = fr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
	}

	@Override
	public void onItemClickWithData(AdapterView<?> parent, View view,
			int position, PrivilegeOrder data) {
		 // The intent is built from the row's aggId, the "record" source and the row position. If
		 // the builder returns null, nothing opens. The result comes back with request code 1.
		 Intent intent = StoreCardDetailFragment.buildDetailIntent(data.aggId, "record", position);
        if (intent != null) {
            fragment.startActivityForResult(intent, 1);
        }
	}

	@Override
	public void onItemLongClick(AdapterView<?> parent, View view, int position) {
	}

}
