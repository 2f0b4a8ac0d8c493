/*
 * Retry handler attached by HybridViewTipView.showTips. It logs, shows the loading state through
 * the tip view, then reloads the HybridView that tip view belongs to.
 */
package com.baidu.bainuo.component.context;

import android.view.View;

import com.baidu.tuan.core.util.Log;

class HybridViewTipViewRetryClickTips implements View.OnClickListener {

    final HybridViewTipView tipView;

    HybridViewTipViewRetryClickTips(final HybridViewTipView hybridViewTipView) {
        this.tipView = hybridViewTipView;
    }

    @Override
    public void onClick(View v) {
        Log.d(HybridView.TAG, "set click retry");
        this.tipView.showLoading();
        this.tipView.hybridView.reload();
    }
}
