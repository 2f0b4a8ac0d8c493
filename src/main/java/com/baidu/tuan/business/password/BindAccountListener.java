package com.baidu.tuan.business.password;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class BindAccountListener implements DialogInterface.OnClickListener {
    final FindPasswordByPhoneFragment fragment;

    BindAccountListener(FindPasswordByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 绑定已有账号
        if (fragment.accountInfo != null) {
            // The stat event is logged only inside this branch, so it counts only clicks that
            // actually navigate.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://bindaccount"));
            intent.putExtra("BIND_ACCOUNT_INFO", fragment.accountInfo);
            fragment.startActivity(intent);

            StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.findpwd_verify_phone_fragment_stat_all_id),
                    fragment.getString(R.string.findpwd_verify_phone_fragment_no_account_goto_bind_account));
        }
    }
}
