/*
 * Handles the reply to PhoneSmsCodeViewX's SMS code request, and both outcomes clear
 * owner.request. On error it shows the message in a dialog, cancels the countdown, and makes the
 * refetch button tappable again with its fetch-code label.
 */
package com.baidu.tuan.business.view;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class SmsCodeXCallback extends BaseResponseCallback<BaseResponse2>
{
  @Override
  public void onError(MapiRequest mapirequest, MapiResponse mapiresponse, String s)
  {
    owner.request = null;
    owner.showErrorDialog(s);
    owner.countDownTimer.cancel();
    owner.refetchButton.setText(R.string.password_verify_code_sms);
    owner.refetchButton.setEnabled(true);
  }

  @Override
  public void onSuccess(MapiRequest mapirequest, MapiResponse mapiresponse, BaseResponse2 baseresponse2)
  {
    owner.request = null;
    // For funcName finance, a fixed local toast is shown and the method returns. Any other
    // funcName shows the server's info text.
    if (CommonUtils.equalsText(owner.funcName, "finance"))
    {
      ToastUtils.showCenterToastContextRes(owner.getContext(), R.string.finance_phone_sms_send_succ_tip);
      return ;
    }
    ToastUtils.showCenterToastContext(owner.getContext(), baseresponse2.info);
    if (owner.fragment != null) { }
    
  }
  final PhoneSmsCodeViewX owner;

  SmsCodeXCallback(PhoneSmsCodeViewX owernself)
  {
    owner = owernself;
   
  }
}
