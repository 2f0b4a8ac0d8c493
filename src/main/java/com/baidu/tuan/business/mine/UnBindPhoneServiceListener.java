/*
 * Opens the customer-service contact screen from the unbind-phone page, using the Intent built by
 * ContactCustomerServiceActivity.newIntent and the fragment's startActivity.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class UnBindPhoneServiceListener implements View.OnClickListener {

    final UnBindPhoneFragment unBindPhoneFragment;

    UnBindPhoneServiceListener(UnBindPhoneFragment unBindPhoneFragment) {
        this.unBindPhoneFragment = unBindPhoneFragment;
    }

    @Override
    public void onClick(View v) {
        unBindPhoneFragment.startActivity(ContactCustomerServiceActivity.newIntent());
    }
}
