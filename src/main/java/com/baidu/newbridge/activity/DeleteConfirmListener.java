/*
 * On confirming an account deletion, removes the saved account from the database, then from the
 * adapter's list, then redraws the list.
 */
package com.baidu.newbridge.activity;

import android.content.DialogInterface;

import com.baidu.newbridge.database.UsersDBUtil;

/**
 * Deletes a saved account and takes it off the account list.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LoginActivity.AccountAdapter adapter;
    final String account;

    DeleteConfirmListener(LoginActivity.AccountAdapter adapter, String account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UsersDBUtil.getInstance().deleteUser(account);
        adapter.accounts.remove(account);
        // Without this call the list keeps showing the removed row until something else refreshes
        // it.
        adapter.notifyDataSetChanged();
    }
}
