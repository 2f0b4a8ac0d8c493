/*
 * Cancel callback for the list screen's progress dialog; onCancel has an empty body, so cancelling
 * triggers nothing beyond the dialog's own behaviour.
 */
package com.baidu.merchant.sv.ui.address;

import android.content.DialogInterface;

class AddressListCancelListener implements DialogInterface.OnCancelListener {
    final AddressListActivity activity;

    AddressListCancelListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
