/*
 * Click handler that posts an ErrorResult carrying "EVENT_OK" on the default EventBus, then closes
 * the list screen; AddressSelectActivity.onEvent reloads its addresses when that message arrives.
 */
package com.baidu.merchant.sv.ui.address;

import android.view.View;

import com.baidu.merchant.sv.result.ErrorResult;

import org.greenrobot.eventbus.EventBus;

class AddressListConfirmListener implements View.OnClickListener {
    final AddressListActivity activity;

    AddressListConfirmListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new ErrorResult("EVENT_OK"));
        activity.finish();
    }
}
