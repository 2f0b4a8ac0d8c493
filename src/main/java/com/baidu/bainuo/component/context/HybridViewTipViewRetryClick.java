/*
 * Retry handler for HybridViewTipView's flag-based showError. It logs the click, switches the tip
 * view to loading, and reloads the owning HybridView through the tip view's hybridView field.
 */
package com.baidu.bainuo.component.context;

import android.view.View;

import com.baidu.tuan.core.util.Log;

class HybridViewTipViewRetryClick implements View.OnClickListener {

    final HybridViewTipView tipView;

    HybridViewTipViewRetryClick(final HybridViewTipView hybridViewTipView) {
        this.tipView = hybridViewTipView;
    }

    @Override
    public void onClick(View v) {
        Log.d(HybridView.TAG, "set click retry");
        this.tipView.showLoading();
        this.tipView.hybridView.reload();
    }
}
