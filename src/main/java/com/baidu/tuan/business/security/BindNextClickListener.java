/*
 * Handles the Next button in bind-phone mode. Once the SMS code view accepts the input, it logs
 * the click and sends the verify request with the fragment's current appId, which VerifyListener
 * set to "1" when it switched to binding.
 */
package com.baidu.tuan.business.security;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class BindNextClickListener implements View.OnClickListener
{final PhoneVerifyFragment fragment;
BindNextClickListener(PhoneVerifyFragment phoneVerifyFragment){
this.fragment=phoneVerifyFragment;
}
  @Override
  public void onClick(View v)
  {
    if (this.fragment.smsCodeView.checkInput())
    {
      ActionLogManager.getInstance().logActionValue("page_common_phone_verify/bindphone_next_click", 1, 0.0D);
      this.fragment.requestVerify(this.fragment.verifyArgs.appId);
    }
  }
}
