/*
 * Click handler for PhoneSmsCodeView's fetch-code button. It reads the number from phoneEdit when
 * that field is enabled. When phoneEditable is set, the number is validated before a code is
 * requested; otherwise a code is requested for the stored phone without checks. Each request also
 * moves focus to smsEdit and starts the countdown.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class SmsCodeClickListener
  implements android.view.View.OnClickListener
{

  @Override
  public void onClick(View view)
  {
    if (owner.phoneEdit.isEnabled())
      owner.phone = owner.phoneEdit.getText().toString();
    if (owner.phoneEditable)
    {
      // Only a number that passes isMobileNumber is sent. An empty number gets a toast, and a
      // malformed one gets an error dialog when a fragment is present, or a toast otherwise.
      if (CommonUtils.isMobileNumber(owner.phone))
      {
        owner.smsEdit.requestFocus();
        owner.requestSmsCode(owner.phone);
        owner.countDownTimer.start();
      } else
   
      if (CommonUtils.isEmpty(owner.phone))
      {
        ToastUtils.showCenterToastContextRes(owner.getContext(), R.string.register_phone_empty_err);
      } else
      
       if (owner.fragment != null)
        owner.showErrorDialog(owner.fragment.getString(R.string.phone_check_err));
      else
        ToastUtils.showCenterToastContextRes(owner.getContext(), R.string.phone_check_err);
    } else
    {
     
    owner.smsEdit.requestFocus();
      owner.requestSmsCode(owner.phone);
      owner.countDownTimer.start();
    }
  }
  final PhoneSmsCodeView owner;

  SmsCodeClickListener(PhoneSmsCodeView owernself)
  {
    owner = owernself;

  }
}
