/*
 * Confirm handler of the call dialog. It logs a service-call action, asks the activity to dial the
 * stored number, then finishes the activity so the page closes once dialing is requested.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.ActionLogManager;

class DialPhoneConfirmListener implements DialogInterface.OnClickListener {

    final ContactCustomerServiceActivity activity;
    final String phoneNumber;

    DialPhoneConfirmListener(ContactCustomerServiceActivity activity, String phone) {
        this.activity = activity;
        this.phoneNumber = phone;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActionLogManager.getInstance().logActionValue("page_service/service_call", 1, 0.0);
        activity.dial(phoneNumber);
        activity.finish();
    }
}
