/*
 * Records a stat event for the register tap on the registration page, then asks that fragment to
 * submit its form.
 */
package com.baidu.tuan.business.login;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class RegisterClickListener implements View.OnClickListener {
    final AccountRegisterFragment fragment;

    RegisterClickListener(AccountRegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        StatHelper2.onEvent(BUApplication.getInstance2(),
                this.fragment.getString(R.string.register_fragment_stat_all_id),
                this.fragment.getString(R.string.register_fragment_register_click_name));
        // Submission and any checks it makes are left to the fragment; this listener only logs and
        // forwards.
        this.fragment.onSubmit();
    }
}
