/*
 * Back-button handler for the password change screen: it records a statistics event and then
 * closes the page.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class ModifyPwdBackListener implements View.OnClickListener {
    final ModifyPasswordFragment fragment;

    ModifyPwdBackListener(ModifyPasswordFragment modifyPasswordFragment) {
        this.fragment = modifyPasswordFragment;
    }

    @Override
    public void onClick(View view) {
        // Logged first, while the fragment is still on screen to resolve the two string resources
        // used for the event id and name.
        StatHelper2.onEvent(BUApplication.getInstance(), this.fragment.getString(R.string.modify_pwd_fragment_stat_all_id), this.fragment.getString(R.string.modify_pwd_fragment_back_name));
        this.fragment.closePage();
    }
}
