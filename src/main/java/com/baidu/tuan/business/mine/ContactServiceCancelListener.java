/*
 * Dialog button listener that finishes ContactCustomerServiceActivity, whichever button index it
 * receives.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class ContactServiceCancelListener implements DialogInterface.OnClickListener {

    final ContactCustomerServiceActivity activity;

    ContactServiceCancelListener(ContactCustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
