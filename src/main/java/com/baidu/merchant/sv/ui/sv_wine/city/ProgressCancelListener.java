package com.baidu.merchant.sv.ui.sv_wine.city;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog (back key) leaves the list.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final CityListActivity activity;

    ProgressCancelListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
