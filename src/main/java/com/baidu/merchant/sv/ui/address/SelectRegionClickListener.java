/*
 * Debounced click handler that forwards a tap to AddressEditActivity.clickSelectRegion; it holds
 * the view binding and activity it was built with, and only the activity is called.
 */
package com.baidu.merchant.sv.ui.address;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectRegionClickListener extends DebouncingOnClickListener {
    final AddressEditActivity_ViewBinding binding;
    final AddressEditActivity activity;

    SelectRegionClickListener(AddressEditActivity_ViewBinding binding, AddressEditActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.clickSelectRegion();
    }
}
