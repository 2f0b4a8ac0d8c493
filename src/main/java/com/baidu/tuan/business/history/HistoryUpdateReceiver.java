/*
 * Broadcast receiver that rebuilds the history screen's type indicator when the KTV booking or
 * member card feature is opened. It does so only if the stored preference confirms that feature.
 */
package com.baidu.tuan.business.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.tuan.business.app.BUApplication;

class HistoryUpdateReceiver extends BroadcastReceiver {
    final HistoryFragment fragment;

    HistoryUpdateReceiver(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Each action triggers a rebuild only when its matching preference flag is set. Any
            // other action is ignored.
            if (intent.getAction().equals("com.nuomi.merchant.action_ktvbook_open")) {
                if (BUApplication.getPreference().hasKtv()) {
                    fragment.buildTypeIndicator();
                }
            } else if (intent.getAction().equals("com.nuomi.merchant.action_membercard_open")) {
                if (BUApplication.getPreference().hasMemberCard()) {
                    fragment.buildTypeIndicator();
                }
            }
        }
    }
}
