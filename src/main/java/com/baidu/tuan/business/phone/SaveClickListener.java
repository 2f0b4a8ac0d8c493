/*
 * Checks the edit form when save is tapped and submits it only when every check passes; the first
 * failing check shows its error tip and stops. The checks run in this order: role chosen, phone
 * not blank, phone format, duplicate phone when opState is 2, and remark length.
 */
package com.baidu.tuan.business.phone;

import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class SaveClickListener implements android.view.View.OnClickListener {
    final PhoneEditFragment fragment;

    SaveClickListener(PhoneEditFragment phoneeditfragment) {
        fragment = phoneeditfragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.phone_edit_fragment_stat_all_id),
                fragment.getString(R.string.phone_edit_fragment_save));
        ActionLogManager.getInstance().logActionValue("page_phone_edit/save", 1, 0.0);

        // The page is marked as submitted even when a check then fails.
        fragment.hasSubmitted = true;
        // Focus moves onto the save button before the inputs are read.
        v.requestFocus();
        // 选择的角色信息判空
        if (fragment.selectedRole == Integer.MIN_VALUE) {
            // Integer.MIN_VALUE in selectedRole means no role has been picked yet.
            fragment.showErrorTip(fragment.getString(R.string.phone_list_edit_error_role));
        } else if (TextUtils.isEmpty(fragment.phoneInput.getText().toString().trim())) {
            // 手机号判空
            fragment.showErrorTip(fragment.getString(R.string.phone_list_edit_error_phone_empty));
        } else if (!CommonUtils.isMobileNumber(fragment.phoneInput.getText().toString().trim())) {
            // 手机号甄别
            fragment.showErrorTip(fragment.getString(R.string.phone_list_edit_error_phone));
        } else if (fragment.editInfo.opState == 2 && fragment.checkPhoneExists(fragment.phoneInput.getText().toString().trim())) {
            // The duplicate check runs only when opState is 2. The remark check after it counts
            // the untrimmed text, so a 21-character remark that includes spaces still fails.
            fragment.showErrorTip(fragment.getString(R.string.phone_list_edit_error_phone_exists));
        } else if (fragment.remarkInput.getText().toString().length() > 20) {
            // 备注长度校验
            fragment.showErrorTip(fragment.getString(R.string.phone_list_edit_error_mark));
        } else {
            // 合法的手机号之后发送绑定
            fragment.submit();
        }
    }
}
