/*
 * Next button of the unbind-phone page. If the SMS code input validates and a phone-verify task
 * exists, it asks that task to verify the code under the "unbindPhone" scene.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class UnBindPhoneNextListener implements View.OnClickListener {

    final UnBindPhoneFragment unBindPhoneFragment;

    UnBindPhoneNextListener(UnBindPhoneFragment unBindPhoneFragment) {
        this.unBindPhoneFragment = unBindPhoneFragment;
    }

    @Override
    public void onClick(View v) {
        // A null task skips verification silently, even when the input is valid. The click stat
        // below is logged either way.
        if (unBindPhoneFragment.smsCodeView.validateInput() && unBindPhoneFragment.phoneVerifyTask != null) {
            unBindPhoneFragment.phoneVerifyTask.verifySms("unbindPhone",
                    unBindPhoneFragment.smsCodeView.getParams());
        }
        StatHelper2.onEvent(BUApplication.getInstance(),
                unBindPhoneFragment.getString(R.string.unbind_phone_fragment_stat_all_id),
                unBindPhoneFragment.getString(R.string.unbind_phone_fragment_next_click_name));
    }
}
