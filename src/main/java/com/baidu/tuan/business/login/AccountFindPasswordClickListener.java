/*
 * Handles a tap on an account's find-password control in the account chooser list. On tap it
 * records the account's user name as the fragment's current account. Only when the fragment
 * already holds account info does it open the find-password page through a deep link carrying that
 * user name and info, refresh the list and log a statistics event.
 */
package com.baidu.tuan.business.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.login.model.NoPwdLoginResponse;
import com.nuomi.merchant.R;

/**
 * 点击"找回密码"按钮时的监听器.
 */
class AccountFindPasswordClickListener implements View.OnClickListener {

    /**
     * Adapter whose fragment supplies the shared state and starts the next page.
     */
    final ChooseAccountFragment.AccountListAdapter adapter;

    final NoPwdLoginResponse.NoPwdUserInfo account;

    AccountFindPasswordClickListener(final ChooseAccountFragment.AccountListAdapter adapter,
                               final NoPwdLoginResponse.NoPwdUserInfo account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        // Set before the null check, so the current account changes even when nothing is opened.
        adapter.fragment.currentAccount = account.userName;
        if (adapter.fragment.accountInfo != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://findpassword?BUNDLE_TYPE=phone"));
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_USERNAME", account.userName);
            bundle.putSerializable("BUNDLE_PHONEINFO", adapter.fragment.accountInfo);
            intent.putExtras(bundle);
            // Started for a result with request code 1, so the outcome comes back to the
            // fragment's result handling.
            adapter.fragment.startActivityForResult(intent, 1);
            adapter.notifyDataSetChanged();

            StatHelper2.onEvent(BUApplication.getInstance2(),
                    adapter.fragment.getString(R.string.choose_account_fragment_stat_all_id),
                    adapter.fragment.getString(R.string.choose_account_fragment_goto_pwd_click_name));
        }
    }

}
