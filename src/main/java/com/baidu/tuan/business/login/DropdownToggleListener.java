/*
 * Handles a tap on the dropdown toggle by opening the saved-account list and playing the
 * down-arrow animation.
 */
package com.baidu.tuan.business.login;

import android.view.View;

class DropdownToggleListener implements View.OnClickListener {

    final LoginFragment fragment;

    DropdownToggleListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Acts only while the account field is attached to a window (non-null token), at least one
        // saved account exists and its popup is showing.
        if (fragment.accountInput.getWindowToken() != null && fragment.accounts.size() != 0
                && fragment.accountInput.isPopupShowing()) {
            fragment.showAccountDropDown();
            fragment.playArrowAnimation(fragment.arrowDownAnimation);
        }
    }
}
