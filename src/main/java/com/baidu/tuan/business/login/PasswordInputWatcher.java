/*
 * Text watcher on the login password field that sets the divider's visibility after every edit;
 * the two other callbacks are left empty.
 */
package com.baidu.tuan.business.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * The password divider shows only while the input has text and focus.
 */
class PasswordInputWatcher implements TextWatcher {
    final LoginFragment fragment;

    PasswordInputWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable editable) {
        // Both conditions matter: text typed while the field lacks focus hides the divider, and so
        // does emptying the field while it has focus. Example: deleting "abc" down to "" hides it
        // even with focus.
        if (TextUtils.isEmpty(editable.toString()) || !this.fragment.passwordInput.hasFocus()) {
            this.fragment.passwordDivider.setVisibility(View.GONE);
            return;
        }
        this.fragment.passwordDivider.setVisibility(View.VISIBLE);
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
