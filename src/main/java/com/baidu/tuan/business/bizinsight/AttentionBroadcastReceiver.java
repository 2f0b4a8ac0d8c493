package com.baidu.tuan.business.bizinsight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A shop was followed or unfollowed: the current tab is selected again, which reloads it for the
 * chosen branch.
 */
class AttentionBroadcastReceiver extends BroadcastReceiver {

    final BizInsightTabActivity activity;

    AttentionBroadcastReceiver(BizInsightTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.clickCurrentTab();
    }
}
