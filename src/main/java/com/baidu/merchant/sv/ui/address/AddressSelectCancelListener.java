/*
 * Cancel callback for the select screen's progress dialog; onCancel has an empty body, so
 * cancelling triggers nothing beyond the dialog's own behaviour.
 */
package com.baidu.merchant.sv.ui.address;

import android.content.DialogInterface;

class AddressSelectCancelListener implements DialogInterface.OnCancelListener {
    final AddressSelectActivity activity;

    AddressSelectCancelListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
