/*
 * Handles the reply to the SMS code request made by PhoneSmsCodeView, and both outcomes clear
 * owner.request. On error it shows the message in a dialog, stops the countdown and restores the
 * refetch button. On success it shows a toast and, when the view has a fragment, logs a statistics
 * event chosen by bizType.
 */
package com.baidu.tuan.business.view;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class SmsCodeCallback extends BaseResponseCallback<BaseResponse2>
{

  @Override
  public void onError(MapiRequest mapirequest, MapiResponse mapiresponse, String s)
  {
    owner.request = null;
    owner.showErrorDialog(s);
    owner.countDownTimer.cancel();
    // Puts the fetch-code label back and makes the button tappable, so the user can request a new
    // code right away.
    owner.refetchButton.setText(R.string.password_verify_code_sms);
    owner.refetchButton.setEnabled(true);
  }

  @Override
  public void onSuccess(MapiRequest mapirequest, MapiResponse mapiresponse, BaseResponse2 baseresponse2)
  {
    owner.request = null;
    // The finance flow shows a fixed local message; every other bizType shows the server's info
    // text.
    if (CommonUtils.equalsText(owner.bizType, "finance"))
    {
      ToastUtils.showCenterToastContextRes(owner.getContext(), R.string.finance_phone_sms_send_succ_tip);
    } else
    {
      ToastUtils.showCenterToastContext(owner.getContext(), baseresponse2.info);
    }
    // Events are logged only when a fragment is present, because their ids and names are read from
    // its string resources.
    if (owner.fragment != null)
    {
      if (CommonUtils.equalsText(owner.bizType, "login"))
      {
        // Each of login, register, findPwd, bindPhone and unbindPhone logs its own page id and
        // click name; a bizType not listed here logs nothing.
        StatHelper2.onEvent(BUApplication.getInstance2(), owner.fragment.getString(R.string.phone_login_fragment_stat_all_id), owner.fragment.getString(R.string.phone_login_fragment_fetch_sms_code_click_name));
      } else
      if (CommonUtils.equalsText(owner.bizType, "register"))
      {
        StatHelper2.onEvent(BUApplication.getInstance2(), owner.fragment.getString(R.string.register_fragment_stat_all_id), owner.fragment.getString(R.string.register_fragment_fetch_sms_code_click_name));
      } else
      if (CommonUtils.equalsText(owner.bizType, "findPwd"))
      {
        StatHelper2.onEvent(BUApplication.getInstance2(), owner.fragment.getString(R.string.findpwd_verify_phone_fragment_stat_all_id), owner.fragment.getString(R.string.findpwd_verify_phone_fragment_fetc_sms_code_click_name));
      } else
      if (CommonUtils.equalsText(owner.bizType, "bindPhone"))
      {
        StatHelper2.onEvent(BUApplication.getInstance2(), owner.fragment.getString(R.string.bind_new_phone_fragment_stat_all_id), owner.fragment.getString(R.string.bind_new_phone_fragment_fetch_sms_code_click_name));
      } else
      if (CommonUtils.equalsText(owner.bizType, "unbindPhone"))
      {
        StatHelper2.onEvent(BUApplication.getInstance2(), owner.fragment.getString(R.string.unbind_phone_fragment_stat_all_id), owner.fragment.getString(R.string.unbind_phone_fragment_fetch_sms_code_click_name));
      } else
   
      if (CommonUtils.equalsText(owner.bizType, "finance"))
      {
        // In the finance flow, verifyType picks the logged action key: 0 is withdraw, 1 is add
        // card and 2 is delete card. Any other value logs nothing, and each logged action has
        // count 1 and value 0.
        if (owner.verifyType == 0)
        {
          ActionLogManager.getInstance().logActionValue("page_finance_verifyphone/withdraw_get_sms_click", 1, 0.0D);
        } else
        
         if (owner.verifyType == 1)
        {
          ActionLogManager.getInstance().logActionValue("page_finance_verifyphone/add_card_get_sms_click", 1, 0.0D);
        } else
    
         if (owner.verifyType == 2)
          ActionLogManager.getInstance().logActionValue("page_finance_verifyphone/delete_card_sms_click", 1, 0.0D);
      }
    }
  }
  final PhoneSmsCodeView owner;

  SmsCodeCallback(PhoneSmsCodeView owernself)
  {
    owner = owernself;

  }
}
