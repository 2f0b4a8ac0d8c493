/*
 * Cancel listener bound to CityListActivity; its onCancel takes no action when the dialog is
 * cancelled.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final CityListActivity activity;

    DialogCancelListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
