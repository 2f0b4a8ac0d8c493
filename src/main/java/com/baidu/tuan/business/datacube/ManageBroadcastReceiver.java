/*
 * Reacts to broadcasts for the management data fragment. A login resets the deal type to 1 and
 * reloads, and a manage change passes the intent's deal type to the filter view.
 */
package com.baidu.tuan.business.datacube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ManageBroadcastReceiver extends BroadcastReceiver {

    final DataManageFragment owner;

    ManageBroadcastReceiver(DataManageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.nuomi.merchant.action_login")) {
            owner.dealType = 1;
            owner.loadData();
        } else if (TextUtils.equals(intent.getAction(),
                "com.nuomi.merchant.action_data_cube_manage_change")) {
            // The deal type falls back to 1 when the extra is absent, the same value a login sets.
            owner.dealType = intent.getIntExtra("BUNDLE_DEAL_TYPE", 1);
            owner.filterView.setData(owner.dealType);
        }
    }
}
