/*
 * Turns a tap on an account row into an event-bus post carrying that row's position.
 */
package com.baidu.tuan.business.login;

import android.view.View;

import com.baidu.tuan.business.login.model2.LoginStatus;
import org.greenrobot.eventbus.EventBus;

class EventPostClickListener implements View.OnClickListener {
    final int position;
    final LoginFragment.AccountAdapter holder;

    EventPostClickListener(LoginFragment.AccountAdapter holder, int i) {
        this.holder = holder;
        this.position = i;
    }

    public void onClick(View view) {
        // Posted on the default bus, so any subscriber registered for this event type receives the
        // chosen index.
        EventBus.getDefault().post(new LoginStatus(this.position));
    }
}
