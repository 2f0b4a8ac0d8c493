/*
 * Same dismissal handling as the auto-complete listener, for the popup form of the account list.
 */
package com.baidu.tuan.business.login;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LoginFragment fragment;

    PopupDismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss() {
        // Marks a pending dismissal so the next dropdown click only clears it, then turns a
        // down-pointing arrow back up.
        this.fragment.isLoginPending = true;
        if (this.fragment.arrowDownAnimation == this.fragment.arrowIcon.getAnimation()) {
            this.fragment.playArrowAnimation(this.fragment.arrowUpAnimation);
        }
    }
}
