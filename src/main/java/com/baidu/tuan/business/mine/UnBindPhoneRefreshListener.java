/*
 * Closes the unbind-phone page through the fragment's closePage. It sets no result and does not
 * touch any request.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class UnBindPhoneRefreshListener implements View.OnClickListener {

    final UnBindPhoneFragment unBindPhoneFragment;

    UnBindPhoneRefreshListener(UnBindPhoneFragment unBindPhoneFragment) {
        this.unBindPhoneFragment = unBindPhoneFragment;
    }

    @Override
    public void onClick(View view) {
        unBindPhoneFragment.closePage();
    }
}
