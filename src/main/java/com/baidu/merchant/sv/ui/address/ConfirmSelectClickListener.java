/*
 * Navigation button handler for the select screen. While a current address id is set, it posts an
 * AddressChoice built from findAddress and finishes; the address inside may be null when nothing
 * matches and no address is default.
 */
package com.baidu.merchant.sv.ui.address;

import android.view.View;

import com.baidu.merchant.sv.result.AddressChoice;

import org.greenrobot.eventbus.EventBus;

class ConfirmSelectClickListener implements View.OnClickListener {
    final AddressSelectActivity activity;

    ConfirmSelectClickListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentAddressId > 0) {
            AddressChoice choice = new AddressChoice(activity.findAddress(activity.currentAddressId, activity.addressList), activity.loaded);
            EventBus.getDefault().post(choice);
            activity.finish();
        }
    }
}
