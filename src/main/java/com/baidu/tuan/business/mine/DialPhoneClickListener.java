/*
 * Click listener bound to one entry of a phone-number array. On click it asks the activity to show
 * a call dialog whose title, prompt and button labels come from string resources.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

import com.nuomi.merchant.R;

class DialPhoneClickListener implements View.OnClickListener {

    final ContactCustomerServiceActivity activity;
    final String[] phoneNumbers;
    final int menuPosition;

    DialPhoneClickListener(ContactCustomerServiceActivity activity, String[] phoneNumbers, int menuPosition) {
        this.activity = activity;
        this.phoneNumbers = phoneNumbers;
        this.menuPosition = menuPosition;
    }

    @Override
    public void onClick(View view) {
        // menuPosition must be a valid index into phoneNumbers. The same number is passed as-is
        // and also formatted into the dial prompt.
        activity.showCallDialog(activity.getString(R.string.more_service_work_time),
                phoneNumbers[menuPosition],
                activity.getString(R.string.report_dialog_dial_phone, phoneNumbers[menuPosition]),
                activity.getString(R.string.dialog_dial),
                activity.getString(R.string.dialog_cancel));
    }
}
