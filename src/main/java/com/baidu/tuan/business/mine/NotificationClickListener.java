/*
 * Click handler that closes the NotificationSettingFragment page through its closePage method,
 * whatever view it is attached to.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class NotificationClickListener implements View.OnClickListener {
    final NotificationSettingFragment fragment;

    NotificationClickListener(NotificationSettingFragment notificationSettingFragment) {
        this.fragment = notificationSettingFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.closePage();
    }
}
