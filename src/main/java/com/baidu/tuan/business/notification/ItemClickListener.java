/*
 * Handles a tap on one message row of the lock-screen list. It records the tap, unlocks the
 * screen, broadcasts the intent that the push click receiver builds for that message, and closes
 * the lock-screen page.
 */
package com.baidu.tuan.business.notification;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.push.PushMessage;
import com.baidu.tuan.business.receiver.BusinessPushMessageClickReceiver;
import com.nuomi.merchant.R;

class ItemClickListener implements View.OnClickListener {

    /**
     * The owning fragment is reached through the adapter, which supplies strings, the activity
     * used to build and send the intent, and the page to close.
     */
    final LockScreenNotifyFragment.NotifyAdapter adapter;

    final PushMessage item;

    ItemClickListener(LockScreenNotifyFragment.NotifyAdapter adapter, PushMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance(), adapter.fragment.getString(
                R.string.lock_notice_fragment_stat_all_id),
                adapter.fragment.getString(R.string.lock_notice_fragment_item_click));
        BUApplication.unlockScreen();

        Intent intent = BusinessPushMessageClickReceiver.createLockScreenIntent(
                adapter.fragment.getActivity(), item);
        adapter.fragment.getActivity().sendBroadcast(intent);
        adapter.fragment.closePage();
    }

}
