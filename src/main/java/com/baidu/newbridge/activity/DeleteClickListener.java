package com.baidu.newbridge.activity;

import android.view.View;

/**
 * The delete button of a saved account: asks to confirm.
 */
class DeleteClickListener implements View.OnClickListener {
    final LoginActivity.AccountAdapter adapter;
    final String account;

    DeleteClickListener(LoginActivity.AccountAdapter adapter, String account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        adapter.showDeleteConfirm(account);
    }
}
