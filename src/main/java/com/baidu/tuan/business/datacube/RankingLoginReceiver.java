/*
 * On a login broadcast, resets the ranking fragment's rank views and starts a refresh when the
 * refresh view exists. Any other action is ignored.
 */
package com.baidu.tuan.business.datacube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class RankingLoginReceiver extends BroadcastReceiver {

    final DataRankingFragment owner;

    RankingLoginReceiver(DataRankingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.nuomi.merchant.action_login")) {
            owner.resetRankViews();
            if (owner.refreshView != null) {
                owner.refreshView.setRefreshing();
            }
        }
    }
}
