/*
 * Cancel callback for the edit screen's progress dialog; onCancel has an empty body, so cancelling
 * triggers nothing beyond the dialog's own behaviour.
 */
package com.baidu.merchant.sv.ui.address;

import android.content.DialogInterface;

class AddressEditCancelListener implements DialogInterface.OnCancelListener {
    final AddressEditActivity activity;

    AddressEditCancelListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
