/*
 * Shows the password clear icon and its divider only while the password field has focus and holds
 * text; losing focus or emptying the field hides both.
 */
package com.baidu.tuan.business.login;

import android.text.TextUtils;
import android.view.View;

class ClearIconFocusListener implements View.OnFocusChangeListener {
    final View clearIcon;
    final LoginFragment fragment;

    ClearIconFocusListener(LoginFragment fragment, View view) {
        this.fragment = fragment;
        this.clearIcon = view;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Checked as one condition: without focus, the text is not inspected and both views are
        // hidden.
        if (!hasFocus || TextUtils.isEmpty(this.fragment.passwordInput.getText().toString())) {
            this.clearIcon.setVisibility(View.GONE);
            this.fragment.passwordDivider.setVisibility(View.GONE);
            return;
        }
        this.clearIcon.setVisibility(View.VISIBLE);
        this.fragment.passwordDivider.setVisibility(View.VISIBLE);
    }
}
