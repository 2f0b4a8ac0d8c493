/*
 * Closes the bind-new-phone page through the fragment's closePage. It reads no state and sets no
 * activity result.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class BindNewPhoneRefreshListener implements View.OnClickListener {

    final BindNewPhoneFragment bindNewPhoneFragment;

    BindNewPhoneRefreshListener(BindNewPhoneFragment bindNewPhoneFragment) {
        this.bindNewPhoneFragment = bindNewPhoneFragment;
    }

    @Override
    public void onClick(View view) {
        bindNewPhoneFragment.closePage();
    }
}
