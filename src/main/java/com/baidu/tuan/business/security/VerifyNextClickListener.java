/*
 * Handles the Next button in verify mode. After the SMS code view accepts the input, it logs the
 * click and sends the verify request with the appId from the launch arguments.
 */
package com.baidu.tuan.business.security;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class VerifyNextClickListener implements View.OnClickListener
{
final PhoneVerifyFragment fragment;
VerifyNextClickListener(PhoneVerifyFragment phoneVerifyFragment){
fragment=phoneVerifyFragment;
}
  @Override
  public void onClick(View v)
  {
    if (this.fragment.smsCodeView.checkInput())
    {
      ActionLogManager.getInstance().logActionValue("page_common_phone_verify/verifyphone_next_click", 1, 0.0D);
      this.fragment.requestVerify(this.fragment.verifyArgs.appId);
    }
  }
}
