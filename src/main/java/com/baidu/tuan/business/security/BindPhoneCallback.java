/*
 * Handles the bind-phone request sent by requestBindPhone and shows a cancelable loading dialog
 * while it runs.
 */
package com.baidu.tuan.business.security;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class BindPhoneCallback extends BaseResponseCallback<BaseResponse2>
{
final PhoneVerifyFragment fragment;
BindPhoneCallback(PhoneVerifyFragment phoneVerifyFragment){
fragment=phoneVerifyFragment;
}
  @Override
  public void onRequestStart(MapiRequest request)
  {
    super.onRequestStart(request);
    this.fragment.showCancelableLoading(false, new DialogCancelListener(this));
  }

  @Override
  public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 data)
  {
    this.fragment.dismissLoading();
    // On success, the entered number is saved as the login phone and the fragment's smsToken is
    // published as the result. Only then does the page close, so the result is set before closing.
    BUApplication.getPreference().setLoginPhone(this.fragment.smsCodeView.getPhoneNum());
    this.fragment.finishWithResult(this.fragment.smsToken);
    this.fragment.closePage();
  }

  @Override
  public void onError(MapiRequest request, MapiResponse response, String message)
  {
    this.fragment.dismissLoading();
    // dismissAfter is false here, so after OK the page stays open for another try.
    this.fragment.showErrorDialog(message, false);
  }
}
