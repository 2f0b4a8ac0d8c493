package com.baidu.newbridge.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed user name no longer goes with the password shown: it is cleared.
 */
class UsernameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UsernameTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.passwordEdit.setText("");
    }
}
