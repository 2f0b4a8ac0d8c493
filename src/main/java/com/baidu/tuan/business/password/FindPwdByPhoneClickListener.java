package com.baidu.tuan.business.password;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class FindPwdByPhoneClickListener implements View.OnClickListener {
    final PasswordFragment fragment;

    FindPwdByPhoneClickListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://pwdverifyphone"));
        // Request code 0 is matched in PasswordFragment.onActivityResult, which closes that page
        // when this flow returns RESULT_OK.
        fragment.startActivityForResult(intent, 0);

        // ecom stat
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id),
                fragment.getString(R.string.password_stat_findpwd_by_phone_click_name));
    }
}
