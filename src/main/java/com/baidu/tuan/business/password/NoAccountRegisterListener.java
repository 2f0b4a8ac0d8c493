package com.baidu.tuan.business.password;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class NoAccountRegisterListener implements DialogInterface.OnClickListener {
    final FindPasswordByPhoneFragment fragment;

    NoAccountRegisterListener(FindPasswordByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null accountInfo makes this button do nothing. Otherwise the register page opens with
        // the phone number passed as PHONE_NUMBER, and the register choice is logged.
        if (fragment.accountInfo != null) {
            // 重新注册
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://registeraccount"));
            intent.putExtra("PHONE_NUMBER", fragment.accountInfo.phone);
            fragment.startActivity(intent);

            StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.findpwd_verify_phone_fragment_stat_all_id),
                    fragment.getString(R.string.findpwd_verify_phone_fragment_no_account_goto_register));
        }
    }
}
