/*
 * Network callback for saving a phone binding from the edit page, used both when adding and when
 * editing. The loading text and success handling depend on editInfo.opState. On success it records
 * save stats, shows the server's info text and closes the page; an add first resets the role
 * selection, phone, role text and remark inputs. Errors record a failure stat, clear saveRequest,
 * hide loading, and close the page when the error body carries code 421.
 */
package com.baidu.tuan.business.phone;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

class PhoneEditCallback extends BaseCallback<PhoneDeleteResponse> {

    final PhoneEditFragment editFragment;

    PhoneEditCallback(PhoneEditFragment editFragment) {
        this.editFragment = editFragment;
    }

    @Override
    public void onRequestStart(Request2 request2) {
        super.onRequestStart(request2);
        // opState 2: adding a phone, 1: editing one
        if (this.editFragment.editInfo.opState == 2) {
            // Any other opState shows no loading message, though dismissLoading still runs when
            // the request ends.
            this.editFragment.showLoadingMessage(this.editFragment.getString(R.string.phone_list_edit_add), false, null);
        } else if (this.editFragment.editInfo.opState == 1) {
            this.editFragment.showLoadingMessage(this.editFragment.getString(R.string.phone_list_edit_edit), false, null);
        }

    }

    @Override
    public void onSuccess(Request2 request2, RequestResult requestResult, PhoneDeleteResponse phoneDeleteResponse) {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.editFragment.getString(R.string.phone_edit_fragment_stat_all_id), this.editFragment.getString(R.string.phone_edit_fragment_save_suc));
        ActionLogManager.getInstance().logActionValue("page_phone_edit/save_suc", 1, 0.0);
        this.editFragment.saveRequest = null;
        this.editFragment.dismissLoading();
        if (this.editFragment.editInfo.opState == 2) {
            // selectedRole is reset to Integer.MIN_VALUE and the selector is refilled from
            // buildRoleItems, so both match the inputs cleared below.
            this.editFragment.selectedRole = Integer.MIN_VALUE;
            this.editFragment.roleSelector.setData(this.editFragment.buildRoleItems());
            this.editFragment.phoneInput.setText("");
            this.editFragment.roleText.setText("");
            this.editFragment.remarkInput.setText("");
            // The size includes the null placeholder, so a merchant with no bindings counts as 1
            // here; with a limit of 1 that takes this branch.
            if (this.editFragment.editInfo.merchant.getBindingBeanList().size() >= this.editFragment.editInfo.limit) {
                ToastUtils.showCenterToastContext(this.editFragment.getActivity(), phoneDeleteResponse.info);
                this.editFragment.closePage();
                return;
            }
            ToastUtils.showCenterToastContext(this.editFragment.getActivity(), phoneDeleteResponse.info);
            this.editFragment.closePage();

        } else if (this.editFragment.editInfo.opState == 1) {
            ToastUtils.showCenterToastContext(this.editFragment.getActivity(), phoneDeleteResponse.info);
            this.editFragment.closePage();
        }
    }

    @Override
    public void showError(Request2 request2, RequestResult requestResult, String msg) {
        super.showError(request2, requestResult, msg);
        StatHelper2.onEvent(BUApplication.getInstance2(), this.editFragment.getString(R.string.phone_edit_fragment_stat_all_id), this.editFragment.getString(R.string.phone_edit_fragment_save_fail));
        this.editFragment.saveRequest = null;
        this.editFragment.dismissLoading();
        // The body is decoded with the platform default charset, and empty text is not parsed.
        if (requestResult.getBody() != null) {
            String text = new String(requestResult.getBody());
            if (!TextUtils.isEmpty(text)) {
                final BaseResponse2 baseResponse2 = CommonUtils.fromJson2(BaseResponse2.class, text);
                // Code 421 closes the edit page. Any other code, or a body that cannot be parsed,
                // leaves the page open with its inputs.
                if (baseResponse2 != null && baseResponse2.code == 421) {
                    this.editFragment.closePage();
                }
            }
        }
    }

}
