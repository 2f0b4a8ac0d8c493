/*
 * Debounced click handler that forwards a tap to AddressEditActivity.clickSaveAddress; it holds
 * the view binding and activity it was built with, and only the activity is called.
 */
package com.baidu.merchant.sv.ui.address;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveAddressClickListener extends DebouncingOnClickListener {
    final AddressEditActivity_ViewBinding binding;
    final AddressEditActivity activity;

    SaveAddressClickListener(AddressEditActivity_ViewBinding binding, AddressEditActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.clickSaveAddress();
    }
}
