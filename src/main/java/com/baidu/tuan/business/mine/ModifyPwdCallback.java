/*
 * Drives the UI around the password-change request: it shows a loading dialog whose cancellation
 * aborts the request, and on either outcome clears the fragment's stored request and dismisses the
 * loading. Success shows the server's info text, starts the fragment's countdown timer and records
 * success in both stat channels. Failure shows an alert holding the error text whose OK button
 * only records a stat. ModifyPwdCancelListener and ModifyPwdErrorOkListener reach the fragment
 * through this callback's field.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

class ModifyPwdCallback extends BaseResponseCallback<BaseResponse2> {
    final ModifyPasswordFragment fragment;

    ModifyPwdCallback(ModifyPasswordFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        this.fragment.showCancelableLoading(false, new ModifyPwdCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 model) {
        // Clearing the request first means a later cancel of the loading dialog finds null and
        // skips the abort.
        this.fragment.request = null;
        this.fragment.dismissLoading();
        // A null model skips the dialog, but the timer still starts.
        if (model != null) {
            this.fragment.showDialog(model.info);
        }
        this.fragment.countDownTimer.start();
        StatHelper2.onEvent(BUApplication.getInstance(), this.fragment.getString(R.string.modify_pwd_fragment_stat_all_id), this.fragment.getString(R.string.modify_pwd_fragment_modify_succ_name));
        ActionLogManager.getInstance().logActionValue("page_modify_pwd/modify_suc", 1, 0.0);
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMsg) {
        this.fragment.request = null;
        this.fragment.dismissLoading();
        NuomiAlertDialog dialog = DialogFactory.createAlertDialog(this.fragment.getActivity());
        dialog.setMessage(errorMsg);
        // An empty title leaves only the error message in the alert.
        dialog.setTitle("");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(this.fragment.getString(R.string.dialog_ok), new ModifyPwdErrorOkListener(this));
        dialog.show();
    }
}
