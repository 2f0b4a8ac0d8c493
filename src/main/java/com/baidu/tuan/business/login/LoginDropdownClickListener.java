/*
 * Plays the arrow-down animation for the account dropdown, but only when saved accounts exist and
 * no dismissal is pending.
 */
package com.baidu.tuan.business.login;

import android.view.View;

class LoginDropdownClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginDropdownClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (this.fragment.accounts.size() != 0) {
            // A click that comes after a dismissal but before the arrow animation ends only clears
            // the flag and does not open the list again.
            if (this.fragment.isLoginPending) {
                this.fragment.isLoginPending = false;
            } else {
                this.fragment.playArrowAnimation(this.fragment.arrowDownAnimation);
            }
        }
    }
}
