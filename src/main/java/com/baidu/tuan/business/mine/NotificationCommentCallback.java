/*
 * Handles the fragment's userSetupRequest, whose response carries the comment notice flags. While
 * it runs, a cancelable loading dialog is shown; on success the flags are copied into app
 * preferences and the checks refreshed, and on error the message is shown as a toast. Either
 * outcome clears userSetupRequest and dismisses the loading.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.mine.model.CommentCountResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class NotificationCommentCallback extends BaseCallback<CommentCountResponse> {
    final NotificationSettingFragment fragment;

    NotificationCommentCallback(NotificationSettingFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        this.fragment.showCancelableLoading(false, new NotificationCommentCancelListener(this));
    }

    @Override
    public void onSuccess(Request2 request, RequestResult resultType, CommentCountResponse response) {
        this.fragment.userSetupRequest = null;
        this.fragment.dismissLoading();
        // A null res leaves the stored preferences and the checks untouched.
        if (response.res != null) {
            // Only a flag of exactly 1 turns a notice on; 0, 2 or any other value stores false.
            BUApplication.getPreference().setCommentGoodNotice(response.res.goodCmtFlg == 1);
            BUApplication.getPreference().setCommentBadSmsNotice(response.res.badCmtFlg == 1);
            // Runs only after both preferences are written.
            this.fragment.refreshChecks();
        }
    }

    @Override
    public void showError(Request2 mapiRequest, RequestResult request2Result, String commonError) {
        this.fragment.userSetupRequest = null;
        this.fragment.dismissLoading();
        ToastUtils.showCenterToastContext(this.fragment.getActivity(), commonError);
    }
}
