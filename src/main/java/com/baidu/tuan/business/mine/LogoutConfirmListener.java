/*
 * Positive-button handler of a MyAccountFragment confirmation dialog: it shows a loading dialog,
 * starts accountLoader.bindAppPush(), and records the confirmation in two statistics channels.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MyAccountFragment fragment;

    LogoutConfirmListener(MyAccountFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The loading dialog goes up before the loader starts; cancelling it calls
        // accountLoader.cancelBindAppPush() through LogoutCancelListener.
        this.fragment.showCancelableLoading(false, new LogoutCancelListener(this));
        this.fragment.accountLoader.bindAppPush();
        // The event id and name both come from string resources, so getString needs the fragment
        // still attached when the button is pressed.
        StatHelper2.onEvent(BUApplication.getInstance(), this.fragment.getString(R.string.my_account_fragment_stat_all_id), this.fragment.getString(R.string.my_account_fragment_logout_confirm_ok_name));
        // Records one occurrence, with value 0.0, under a fixed action path.
        ActionLogManager.getInstance().logActionValue("page_account/logout_confirm_ok", 1, 0.0);
    }
}
