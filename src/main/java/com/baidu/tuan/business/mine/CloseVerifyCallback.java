/*
 * Handles the close-auto-verify request for CloseAutoVerifyFeedbackFragment. On start it shows a
 * loading dialog that the user can cancel, and cancelling it aborts the fragment's request. On
 * success it logs a close-success event chosen by the fragment's type, shows the server's info
 * text as a toast, sets RESULT_OK and closes the page. On error it hides the loading dialog after
 * the base handling.
 */
package com.baidu.tuan.business.mine;

import android.app.Activity;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class CloseVerifyCallback extends BaseCallback<BaseResponse2> {
  final CloseAutoVerifyFeedbackFragment fragment;

  CloseVerifyCallback(CloseAutoVerifyFeedbackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRequestStart(Request2 request) {
    super.onRequestStart(request);
    fragment.showCancelableLoading(false, new CloseCancelListener(this));
  }

  @Override
  public void onSuccess(Request2 request, RequestResult result, BaseResponse2 response) {
    // Only types 1 and 2 are logged. Any other type skips logging but still dismisses the dialog,
    // sets the result and closes the page.
    if (fragment.type == 1) {
      ActionLogManager.getInstance().logActionValue("page_auto_verify_switch_coupon/close_click_suc", 1, 0.0);
    } else if (fragment.type == 2) {
      ActionLogManager.getInstance().logActionValue("page_auto_verify_switch_ecard/close_click_suc", 1, 0.0);
    }
    fragment.dismissLoading();
    ToastUtils.showBottomToastText(response.info);
    fragment.getActivity().setResult(Activity.RESULT_OK);
    fragment.closePage();
  }

  @Override
  public void showError(Request2 request, RequestResult result, String keyword) {
    super.showError(request, result, keyword);
    fragment.dismissLoading();
  }
}
