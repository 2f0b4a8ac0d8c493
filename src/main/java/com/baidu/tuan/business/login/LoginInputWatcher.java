/*
 * Shows the account divider only when the account field has text and focus and the dropdown arrow
 * is visible; any other case hides it.
 */
package com.baidu.tuan.business.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class LoginInputWatcher implements TextWatcher {
    final LoginFragment fragment;

    LoginInputWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable editable) {
        // Runs after each edit, so clearing the field or hiding the arrow hides the divider at the
        // next change.
        if (TextUtils.isEmpty(editable.toString()) || !this.fragment.accountInput.hasFocus()
                || this.fragment.arrowIcon.getVisibility() != View.VISIBLE) {
            this.fragment.accountDivider.setVisibility(View.GONE);
            return;
        }
        this.fragment.accountDivider.setVisibility(View.VISIBLE);
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
