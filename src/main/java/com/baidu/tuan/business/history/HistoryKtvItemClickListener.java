/*
 * List item handler for KTV orders on the history screen. A click that carries an order sends a
 * VIEW intent for a fixed custom-scheme URI with the order as the KTV_DETAIL extra. The target is
 * therefore chosen by intent resolution, not by naming a class. Plain clicks and long clicks are
 * ignored.
 */
package com.baidu.tuan.business.history;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.history.model.KtvOrderResponse.KtvOrderDetail;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

class HistoryKtvItemClickListener implements ItemClickListener<KtvOrderDetail> {
    final HistoryFragment fragment;

    HistoryKtvItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position) {
    }

    @Override
    public void onItemClickWithData(AdapterView<?> adapterView, View view, int position,
                                    KtvOrderDetail data) {
        if (data != null) {
            final Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Putting an object into an intent extra compiles only for Serializable or Parcelable
            // types, so KtvOrderDetail has to be one of them.
            intent.putExtra("KTV_DETAIL", data);
            intent.setData(Uri.parse("bnm://ktvconsume"));
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position) {
    }
}
