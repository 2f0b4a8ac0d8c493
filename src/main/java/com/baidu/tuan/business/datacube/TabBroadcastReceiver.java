/*
 * Reacts to broadcasts registered by DataTabFragment by changing its current tab. A login sends
 * the user back to the first tab and clears the web-page loaded flags. A data cube tab change
 * forwards the deal type to the management page and opens that tab. A load request opens the tab
 * named by its sub_index extra.
 */
package com.baidu.tuan.business.datacube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class TabBroadcastReceiver extends BroadcastReceiver {

    final DataTabFragment tabFragment;

    TabBroadcastReceiver(DataTabFragment fragment) {
        this.tabFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clearing the flags makes the marketing and member pages load again on the next click of
        // their tabs.
        if (intent.getAction().equals("com.nuomi.merchant.action_login")) {
            tabFragment.currentIndex = 0;
            tabFragment.reportLoaded = false;
            // 营销是否加载过。默认为false
            tabFragment.marketingLoaded = false;
            // 会员是否加载过。默认为false
            tabFragment.memberLoaded = false;
            tabFragment.selectCurrentTab();
        } else if (TextUtils.equals(intent.getAction(),
                "com.nuomi.merchant.action_data_cube_tab_change")) {
            // 通知经营界面
            Intent changeIntent = new Intent(
                    "com.nuomi.merchant.action_data_cube_manage_change");
            // A missing deal type extra is forwarded as 1.
            changeIntent.putExtra("BUNDLE_DEAL_TYPE",
                    intent.getIntExtra("BUNDLE_DEAL_TYPE", 1));
            tabFragment.getActivity().sendBroadcast(changeIntent);
            // The deal type is broadcast before the tab switch, so the management page is told
            // about the change before it is shown.
            tabFragment.currentIndex = tabFragment.managementIndex;
            tabFragment.selectCurrentTab();
        } else if (TextUtils.equals(intent.getAction(),
                "com.nuomi.merchant.action_load_data_cube")) {
            // sub_index defaults to 0, which is the daily tab.
            tabFragment.currentIndex = intent.getIntExtra("sub_index", 0);
            tabFragment.selectCurrentTab();
        }
    }
}
