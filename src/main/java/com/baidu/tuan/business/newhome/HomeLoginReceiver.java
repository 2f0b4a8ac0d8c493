/*
 * Broadcast receiver that reacts to login and logout actions. On login it refills the home
 * function view from AllToolsManager's merged tools and reloads the phone. On logout it hides the
 * keyboard, clears the code input and tips, ends any refresh and removes all cards.
 */
package com.baidu.tuan.business.newhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeLoginReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    HomeLoginReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.nuomi.merchant.action_login")) {
            //登录成功
            fragment.functionView.setItems(AllToolsManager.getInstance().getTools());
            fragment.loginManager.loadPhone(fragment);
        } else if (intent.getAction().equals("com.nuomi.merchant.action_logout")) {
            // Only keyboard and refreshLayout are null-checked; codeUtil, upTipView and cardView
            // are used directly and must already be set when a logout broadcast arrives.
            if (fragment.keyboard != null) {
                fragment.keyboard.hide(0L);
            }

            fragment.codeUtil.getEditText().setText("");
            fragment.upTipView.clearAll();
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.onRefreshComplete();
            }
            fragment.cardView.clearCards();
        }
    }
}
