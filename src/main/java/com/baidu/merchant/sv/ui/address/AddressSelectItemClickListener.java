/*
 * Row tap handler for the select screen. It acts only when the launching intent's INTENT_FROM is
 * ORDER_CONFIRM_ACTIVITY. In that case it wraps the tapped address and the activity's loaded flag
 * in an AddressChoice, posts it on EventBus, and finishes the activity; taps from other entry
 * points do nothing.
 */
package com.baidu.merchant.sv.ui.address;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.merchant.sv.result.AddressChoice;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;

import org.greenrobot.eventbus.EventBus;

class AddressSelectItemClickListener implements ItemClickSupport.OnItemClickListener {
    final AddressSelectActivity activity;

    AddressSelectItemClickListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        final Intent intent = activity.getIntent();
        if (intent != null && intent.getStringExtra("INTENT_FROM") != null) {
            String from = intent.getStringExtra("INTENT_FROM");
            // Positions count the header row, so tapping position 1 reads addressList index 0.
            if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "ORDER_CONFIRM_ACTIVITY")) {
                // position 0 is the list header
                AddressChoice choice = new AddressChoice(activity.addressList.get(position - 1), activity.loaded);
                EventBus.getDefault().post(choice);
                activity.finish();
            }
        }
    }
}
