/*
 * Cancel listener for the region-list loading dialog; cancelling the dialog reaches the fragment's
 * cancelRequest through the callback that created this listener.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class ChooseRegionListCancelListener implements DialogInterface.OnCancelListener {
    final ChooseRegionListCallback callback;

    ChooseRegionListCancelListener(ChooseRegionListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface d) {
        this.callback.fragment.cancelRequest();
    }
}
