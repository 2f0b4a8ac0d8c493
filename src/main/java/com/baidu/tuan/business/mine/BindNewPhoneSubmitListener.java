/*
 * Submit button on the bind-new-phone page. When the code input validates, it asks the SMS
 * controller to verify it under the "bindPhone" scene with the view's params. The click stat is
 * logged whether or not the input was valid.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class BindNewPhoneSubmitListener implements View.OnClickListener {

    final BindNewPhoneFragment bindNewPhoneFragment;

    BindNewPhoneSubmitListener(BindNewPhoneFragment bindNewPhoneFragment) {
        this.bindNewPhoneFragment = bindNewPhoneFragment;
    }

    @Override
    public void onClick(View arg0) {
        if (bindNewPhoneFragment.phoneCodeView.validateInput()) {
            bindNewPhoneFragment.smsController.verifySms("bindPhone",
                    bindNewPhoneFragment.phoneCodeView.getParams());
        }
        StatHelper2.onEvent(BUApplication.getInstance(),
                bindNewPhoneFragment.getString(R.string.bind_new_phone_fragment_stat_all_id),
                bindNewPhoneFragment.getString(R.string.bind_new_phone_fragment_submit_click_name));
    }
}
