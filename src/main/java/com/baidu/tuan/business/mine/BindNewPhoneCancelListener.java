/*
 * No-op click handler for a dialog button on the bind-new-phone page. It keeps the fragment
 * reference but runs no code of its own.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class BindNewPhoneCancelListener implements DialogInterface.OnClickListener {

    final BindNewPhoneFragment bindNewPhoneFragment;

    BindNewPhoneCancelListener(BindNewPhoneFragment bindNewPhoneFragment) {
        this.bindNewPhoneFragment = bindNewPhoneFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
