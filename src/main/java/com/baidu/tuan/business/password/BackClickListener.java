/*
 * Handles the back button of the password-recovery page. It logs a stat event under the page's
 * shared stat id, then closes the page through the fragment.
 */
package com.baidu.tuan.business.password;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class BackClickListener implements View.OnClickListener {

    final PasswordFragment fragment;

    BackClickListener(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id), fragment.getString(R.string.password_stat_back_name));
        fragment.closePage();
    }
}
