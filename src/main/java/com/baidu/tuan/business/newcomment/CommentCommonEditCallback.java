/*
 * Handles the request that modifies an existing common reply. Starting it shows a loading dialog,
 * and cancelling that dialog cancels the modify request through a listener that holds this
 * callback. An error dismisses the dialog and toasts the server message or a default edit-failure
 * text. Success logs an action, dismisses the dialog, toasts the edit-success text, then sets
 * RESULT_OK and finishes the activity.
 */
package com.baidu.tuan.business.newcomment;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class CommentCommonEditCallback extends BaseResponseCallback<BaseResponse2> {
    final CommentCommonEditFragment fragment;

    CommentCommonEditCallback(CommentCommonEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        super.onError(request, response, message);
        this.fragment.dismissLoading();
        // A null or empty message falls back to the edit-failure string resource.
        if (TextUtils.isEmpty(((CharSequence) message))) {
            ToastUtils.showCenterToastContext(this.fragment.getActivity(), this.fragment.getString(R.string.comment_common_reply_edit_fail_tips));
        } else {
            ToastUtils.showCenterToastContext(this.fragment.getActivity(), message);
        }
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        this.fragment.showCancelableLoading(false, new CommentCommonEditCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        ActionLogManager.getInstance().logActionValue("page_finance_withdraw/set_settle_cycle_succ", 1, 0.0);
        this.fragment.dismissLoading();
        ToastUtils.showCenterToastContext(this.fragment.getActivity(), this.fragment.getString(R.string.comment_common_reply_edit_success_tips));
        // setResult runs before finishActivity so the RESULT_OK travels with the closing activity.
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.finishActivity();
    }
}
