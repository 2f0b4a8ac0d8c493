/*
 * OK-button handler for the alert that ModifyPwdCallback shows on a failed password change; it
 * only records a stat event and changes no fragment state.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class ModifyPwdErrorOkListener implements DialogInterface.OnClickListener {
    final ModifyPwdCallback callback;

    ModifyPwdErrorOkListener(ModifyPwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reaches the fragment through the callback so the stat id and name come from the
        // fragment's string resources.
        StatHelper2.onEvent(BUApplication.getInstance(), this.callback.fragment.getString(R.string.modify_pwd_fragment_stat_all_id), this.callback.fragment.getString(R.string.modify_pwd_fragment_modify_err_dialog_ok_name));
    }
}
