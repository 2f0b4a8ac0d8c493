/*
 * Opens the contact-customer-service screen from the SMS tip on the password page. It then records
 * the tap twice: once as a stat event under the page's shared stat id, and once as an action-log
 * entry with value 1.
 */
package com.baidu.tuan.business.password;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.mine.ContactCustomerServiceActivity;
import com.nuomi.merchant.R;

class SmsTipContactServiceClickListener implements View.OnClickListener {

    final PasswordFragment fragment;

    SmsTipContactServiceClickListener(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(ContactCustomerServiceActivity.newIntent());
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id), fragment.getString(R.string.password_stat_phone_click_name));
        ActionLogManager.getInstance().logActionValue("page_findpass/button_call", 1, 0.0);
    }
}
