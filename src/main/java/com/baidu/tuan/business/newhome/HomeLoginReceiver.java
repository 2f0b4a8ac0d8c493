package com.baidu.tuan.business.newhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the home page on login and logout broadcasts; the action must not be null.
 */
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
            fragment.loginManager.onLogin(fragment);
        } else if (intent.getAction().equals("com.nuomi.merchant.action_logout")) {
            // keyboard and refreshLayout are null-checked; codeUtil, upTipView and cardView are
            // used directly.
            if (fragment.keyboard != null) {
                // On logout, typed input and shown state are cleared.
                fragment.keyboard.setValue(0L);
            }

            fragment.codeUtil.getCodeInput().setText("");
            fragment.upTipView.reset();
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.clearState();
            }
            fragment.cardView.clear();
        }
    }
}
