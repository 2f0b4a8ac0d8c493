/*
 * Debounced click handler that forwards a tap to AddressListActivity.clickAddAddress; it holds the
 * view binding and activity it was built with, and only the activity is called.
 */
package com.baidu.merchant.sv.ui.address;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddAddressClickListener extends DebouncingOnClickListener {
    final AddressListActivity_ViewBinding binding;
    final AddressListActivity activity;

    AddAddressClickListener(AddressListActivity_ViewBinding binding, AddressListActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.clickAddAddress();
    }
}
