/*
 * Reacts to three app broadcasts for HomeActivity through its package-private fields. A logout
 * returns to the home tab and closes the activity. A login resets per-account state and
 * re-registers services. A data-cube request selects the data tab and relays the deal type onward.
 */
package com.baidu.tuan.business.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuan.business.app.BUApplication;

class HomeActionReceiver extends BroadcastReceiver {

    final HomeActivity homeActivity;

    HomeActionReceiver(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.nuomi.merchant.action_logout")) {
            homeActivity.currentTab = 0;
            homeActivity.homeTabView.performClick();
            homeActivity.finish();
        } else if (intent.getAction().equals("com.nuomi.merchant.action_login")) {
            // Clearing these makes the next selection of the vendor or CMS tab load its page again
            // for the new account.
            homeActivity.cmsHelpLoaded = false;
            homeActivity.serviceVendorLoaded = false;
            if (homeActivity.currentTab == 3) {
                homeActivity.mktTabView.performClick();
            }
            homeActivity.registerImBridge();
            homeActivity.initLoginCheck();
            try {
                CrabSDK.setUserName(BUApplication.getPreference().getLoginUsername());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(intent.getAction(), "com.nuomi.merchant.action_home_data_cube_tab_change")) {
            homeActivity.currentTab = 1;
            homeActivity.dataTabView.performClick();
            // Relayed under a different action, with the deal type defaulting to 1 when the
            // incoming intent lacks it.
            Intent subIntent = new Intent("com.nuomi.merchant.action_data_cube_tab_change");
            subIntent.putExtra("BUNDLE_DEAL_TYPE", intent.getIntExtra("BUNDLE_DEAL_TYPE", 1));
            homeActivity.sendBroadcast(subIntent);
        }
    }
}
