/*
 * No-op dialog button handler for the unbind-phone page. Clicking it runs no code of its own and
 * leaves the page state unchanged.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class UnBindPhoneCancelListener implements DialogInterface.OnClickListener {

    final UnBindPhoneFragment unBindPhoneFragment;

    UnBindPhoneCancelListener(UnBindPhoneFragment unBindPhoneFragment) {
        this.unBindPhoneFragment = unBindPhoneFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
