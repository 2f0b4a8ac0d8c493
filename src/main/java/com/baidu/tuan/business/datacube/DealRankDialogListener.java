/*
 * Reloads the deal rank fragment's data on click, reaching the fragment through the load callback
 * that created this listener.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

class DealRankDialogListener implements View.OnClickListener {

    final DealRankLoadCallback owner;

    DealRankDialogListener(DealRankLoadCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(View v) {
        owner.owner.loadData();
    }
}
