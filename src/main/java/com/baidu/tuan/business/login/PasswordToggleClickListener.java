/*
 * Toggles password visibility from a selected-state icon and records each toggle as a stat event.
 */
package com.baidu.tuan.business.login;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class PasswordToggleClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    PasswordToggleClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The icon's selected state is the single source of truth: it is flipped first, then read
        // to choose one of two input types.
        this.fragment.passwordShowIcon.setSelected(!this.fragment.passwordShowIcon.isSelected());
        if (this.fragment.passwordShowIcon.isSelected()) {
            this.fragment.passwordInput.setInputType(145);
        } else {
            this.fragment.passwordInput.setInputType(129);
        }
        // Changing the input type resets the cursor, so it is moved back to the end of the current
        // text.
        this.fragment.passwordInput.setSelection(this.fragment.passwordInput.length());
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.login_stat_all_id),
                this.fragment.getString(R.string.login_stat_login_pass_show_name));
    }
}
