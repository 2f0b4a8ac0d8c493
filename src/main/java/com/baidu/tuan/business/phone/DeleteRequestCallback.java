/*
 * Drives the edit page through a delete request. At start it shows a loading message. On success
 * it clears the fragment's deleteRequest, hides loading, shows the server's info text and closes
 * the page. On error it does the same cleanup and closes the page only when the error body carries
 * the branch-not-exists code.
 */
package com.baidu.tuan.business.phone;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

// 删除手机号
class DeleteRequestCallback extends BaseCallback<PhoneDeleteResponse> {
    final PhoneEditFragment fragment;

    DeleteRequestCallback(PhoneEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(Request2 request2) {
        super.onRequestStart(request2);
        // false and null are passed straight through to showLoadingMessage.
        fragment.showLoadingMessage(fragment.getString(R.string.phone_list_edit_delete), false, null);
    }

    @Override
    public void onSuccess(Request2 request2, RequestResult requestresult,
                          PhoneDeleteResponse response) {
        ActionLogManager.getInstance().logActionValue("page_phone_edit/delete_suc", 1, 0.0);
        // Clearing the field before anything else leaves the fragment with no pending delete
        // request once the reply has arrived.
        fragment.deleteRequest = null;
        fragment.dismissLoading();
        ToastUtils.showCenterToastContext(fragment.getActivity(), response.info);
        fragment.closePage();
    }

    @Override
    public void showError(Request2 request2, RequestResult requestresult, String s) {
        super.showError(request2, requestresult, s);
        fragment.deleteRequest = null;
        fragment.dismissLoading();
        // An error with no body only hides the loading message and leaves the page open for
        // another try.
        if (requestresult.getBody() != null) {
            BaseResponse2 baserespones = CommonUtils.fromJson2(
                    BaseResponse2.class,
                    new String(requestresult.getBody()));
            // Code 421 means the branch is gone, so there is nothing left to edit and the page is
            // closed; any other code keeps it open.
            if (baserespones.code == PhoneDeleteResponse.CODE_ERROR_PHONE_BRANCH_NOT_EXISTS) {
                fragment.closePage();
            }
        }
    }
}
