/*
 * Reacts to the account dropdown closing by marking a dismissal as pending and turning the arrow
 * back up if it was pointing down.
 */
package com.baidu.tuan.business.login;

import android.widget.AutoCompleteTextView;

class AutoCompleteDismissListener implements AutoCompleteTextView.OnDismissListener {
    final LoginFragment fragment;

    AutoCompleteDismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss() {
        this.fragment.isLoginPending = true;
        // The arrow is only animated up when the down animation is the one currently attached to
        // it, so a second dismissal does not replay it.
        if (this.fragment.arrowDownAnimation == this.fragment.arrowIcon.getAnimation()) {
            this.fragment.playArrowAnimation(this.fragment.arrowUpAnimation);
        }
    }
}
