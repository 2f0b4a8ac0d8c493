/*
 * Dialog button handler that opens the phone verification screen in "bindnewphone" mode, then
 * reports a stat event whose id and name come from the fragment's string resources.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.nuomi.merchant.R;

class BindPhoneClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    BindPhoneClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = PhoneVerifyFragment.buildVerifyIntent("", "bindnewphone", "1", "");
        fragment.startActivity(intent);
        // The stat is reported only after startActivity returns without throwing.
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.home_fragment_all_id), fragment.getString(R.string.home_fragment_goto_bind_phone_click_name));
    }
}
