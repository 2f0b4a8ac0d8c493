/*
 * Wraps a caller's click listener for HybridViewTipView's listener-based showError, so that
 * loading is shown before that listener runs.
 */
package com.baidu.bainuo.component.context;

import android.view.View;

import com.baidu.tuan.core.util.Log;

class HybridViewTipViewWrappedClick implements View.OnClickListener {

    final HybridViewTipView tipView;
    final View.OnClickListener reloadListener;

    HybridViewTipViewWrappedClick(final HybridViewTipView hybridViewTipView,
                                  final View.OnClickListener listener) {
        this.tipView = hybridViewTipView;
        this.reloadListener = listener;
    }

    @Override
    public void onClick(View v) {
        Log.d(HybridView.TAG, "set click retry");
        this.tipView.showLoading();
        // The wrapped listener receives the same clicked view. HybridViewTipView only wraps
        // non-null listeners.
        this.reloadListener.onClick(v);
    }
}
