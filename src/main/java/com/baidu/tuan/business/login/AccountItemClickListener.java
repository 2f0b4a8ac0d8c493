/*
 * Fills the login form from a saved account chosen in the history list. The chosen record's stored
 * username and password are decrypted into the account and password fields. Every tap is reported
 * as a statistics event, whether or not a record matched.
 */
package com.baidu.tuan.business.login;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.AccountDbUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.db.tree.CacheRecord;
import com.nuomi.merchant.R;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

    final LoginFragment fragment;

    AccountItemClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The bounds check skips filling when the list holds no record at the tapped position, so
        // only the statistics event fires.
        if (fragment.accounts.size() > pos) {
            CacheRecord record = fragment.accounts.get(pos);
            String name = AccountDbUtils.decrypt(record.username);
            String pwd = AccountDbUtils.decrypt(record.password);
            fragment.accountInput.setText(name);
            // Focus moves to the password field before its text is set, so the following
            // setSelection puts the cursor at the end of the decrypted password.
            fragment.passwordInput.requestFocus();
            fragment.passwordInput.setText(pwd);
            fragment.passwordInput.setSelection(fragment.passwordInput.getText().toString().length());
        }

        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.login_stat_all_id), fragment.getString(R.string.login_stat_login_his_select_name));
    }

}
