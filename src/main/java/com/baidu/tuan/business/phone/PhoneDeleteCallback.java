/*
 * Network callback for deleting one phone binding. On start it shows a blocking delete message. On
 * success it shows the server's info text, removes selectedBinding from currentBranch's list and
 * redraws. Both outcomes clear deleteRequest and hide the loading message.
 */
package com.baidu.tuan.business.phone;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

class PhoneDeleteCallback extends BaseCallback<PhoneDeleteResponse> {

    final PhoneListFragment listFragment;

    PhoneDeleteCallback(PhoneListFragment list) {
        this.listFragment = list;
    }

    @Override
    public void onRequestStart(Request2 request2) {
        super.onRequestStart(request2);
        this.listFragment.showLoadingMessage(this.listFragment.getString(R.string.phone_list_edit_delete), false,
                null);
    }

    @Override
    public void onSuccess(Request2 request2, RequestResult requestResult, PhoneDeleteResponse phoneDeleteResponse) {
        this.listFragment.deleteRequest = null;
        this.listFragment.dismissLoading();
        ToastUtils.showCenterToastContext(this.listFragment.getActivity(), phoneDeleteResponse.info);
        if (this.listFragment.currentBranch != null) {
            // PhoneBinding keeps default identity equality, so only the exact object stored by the
            // delete click listener is removed. After the last real binding is removed, the next
            // getBindingBeanList call adds the null placeholder back.
            this.listFragment.currentBranch.getBindingBeanList().remove(this.listFragment.selectedBinding);
        }
        this.listFragment.branchAdapter.notifyDataSetChanged();
    }

    /**
     * When the error body has code 421, the delete confirm dialog is shown again for the same branch and binding.
     */
    @Override
    public void showError(Request2 request2, RequestResult requestResult, String msg) {
        super.showError(request2, requestResult, msg);
        this.listFragment.deleteRequest = null;
        this.listFragment.dismissLoading();

        // With no result, only the base error handling runs and no dialog is reopened.
        if (requestResult == null) {
            return;
        }

        if (requestResult.getBody() != null) {
            // The body is decoded with the platform default charset before parsing. A body that
            // parses to null, or any code other than 421, leaves the dialog closed.
            BaseResponse2 response2 = CommonUtils.fromJson2(BaseResponse2.class, new String(requestResult.getBody()));
            if (response2 != null && response2.code == 421) {
                this.listFragment.deleteDialog.show();
            }
        }
    }

}
