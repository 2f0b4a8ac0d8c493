/*
 * Click listener for one tool item; it hands that item to AllToolsFunctionView's
 * onToolsItemClickListener.
 */
package com.baidu.tuan.business.view;

import android.view.View;

/**
 * 功能项的点击监听类
 *
 */
class FunctionItemClickListener implements View.OnClickListener {

    final AllToolsFunctionView allToolsFunctionView;
    final FunctionScrollView.FunctionItem item;

    FunctionItemClickListener(AllToolsFunctionView allToolsFunctionView, FunctionScrollView.FunctionItem item) {
        this.allToolsFunctionView = allToolsFunctionView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set later still applies; when none is set,
        // the click is dropped.
        if (allToolsFunctionView.onToolsItemClickListener != null) {
            allToolsFunctionView.onToolsItemClickListener.onItemClick(item);
        }
    }
}
