/*
 * Turns a tap on a list row into an advice callback: it maps the row past the list's header views
 * to an adapter item and passes that item to the optional listener.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.bizinsight.model.AdviceResult;

/**
 * 运营建议的点击事件Listener
 */
class AdviceItemClickListener implements AdapterView.OnItemClickListener {
    final BizInsightAdviceListView adviceListView;
    final BizInsightAdviceListView.OnAdviceClickListener listener;

    AdviceItemClickListener(BizInsightAdviceListView adviceListView, BizInsightAdviceListView.OnAdviceClickListener listener) {
        this.adviceListView = adviceListView;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come first in the position count. With 2 headers, position 3 maps to adapter
        // item 1, and taps on positions 0 and 1 are ignored.
        int headerCount = adviceListView.listView.getHeaderViewsCount();
        if (position >= headerCount) {
            AdviceResult.Advice item = adviceListView.adapter.getItem(position - headerCount);
            // A null item or a missing listener ends the tap silently.
            if (item != null && listener != null) {
                listener.onAdviceClick(item);
            }
        }
    }
}
