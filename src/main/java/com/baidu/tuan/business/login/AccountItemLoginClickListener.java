/*
 * Handles a tap on an account row in the chooser list. It marks the row's user name as current.
 * When the fragment holds account info, it starts a password-free login for that name through the
 * fragment's presenter, shows the row's check icon, refreshes the list and logs a statistics
 * event.
 */
package com.baidu.tuan.business.login;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.login.model.NoPwdLoginResponse;
import com.nuomi.merchant.R;

/**
 * 点击一个具体的账号项时的监听器.
 */
class AccountItemLoginClickListener implements View.OnClickListener {

    final ChooseAccountFragment.AccountListAdapter adapter;

    final NoPwdLoginResponse.NoPwdUserInfo account;

    final ChooseAccountFragment.AccountViewHolder holder;

    AccountItemLoginClickListener(final ChooseAccountFragment.AccountListAdapter adapter,
                                  final NoPwdLoginResponse.NoPwdUserInfo account,
                                  final ChooseAccountFragment.AccountViewHolder holder) {
        this.adapter = adapter;
        this.account = account;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Assigned before the null check, so it changes even when no login starts.
        adapter.fragment.currentAccount = account.userName;
        if (adapter.fragment.accountInfo != null) {
            adapter.fragment.presenter.noPwdLogin(account.userName, adapter.fragment.accountInfo);
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Asks the list to rebind its rows after the check icon change.
            adapter.notifyDataSetChanged();

            StatHelper2.onEvent(BUApplication.getInstance2(),
                    adapter.fragment.getString(R.string.choose_account_fragment_stat_all_id),
                    adapter.fragment.getString(R.string.choose_account_fragment_goto_login_click_name));
        }
    }

}
