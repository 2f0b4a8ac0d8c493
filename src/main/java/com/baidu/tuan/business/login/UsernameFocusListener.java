/*
 * Reacts to focus changes on the account field. The divider under the field is shown only when it
 * gains focus with text while the arrow icon is visible. Gaining focus while saved accounts exist
 * opens the account dropdown with the down-arrow animation; any other focus change plays the
 * up-arrow animation.
 */
package com.baidu.tuan.business.login;

import android.text.TextUtils;
import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {

    final LoginFragment fragment;

    UsernameFocusListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Does nothing while the field is missing or not yet attached to a window.
        if (fragment.accountInput == null || fragment.accountInput.getWindowToken() == null) {
            return;
        }
        if (b && !TextUtils.isEmpty(fragment.accountInput.getText().toString())
                && fragment.arrowIcon.getVisibility() == View.VISIBLE) {
            fragment.accountDivider.setVisibility(View.VISIBLE);
        } else {
            fragment.accountDivider.setVisibility(View.GONE);
        }

        if (b && fragment.accounts.size() != 0) {
            fragment.showAccountDropDown();
            fragment.playArrowAnimation(fragment.arrowDownAnimation);
        } else {
            fragment.playArrowAnimation(fragment.arrowUpAnimation);
        }
    }

}
