/*
 * Handles the customer-service link that showVerifyPhone installs. It logs the click and opens the
 * contact screen from the fragment.
 */
package com.baidu.tuan.business.security;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.mine.ContactCustomerServiceActivity;

class ServiceCallClickListener implements View.OnClickListener
{
final PhoneVerifyFragment fragment;
ServiceCallClickListener(PhoneVerifyFragment phoneVerifyFragment){
fragment=phoneVerifyFragment;
}
  @Override
  public void onClick(View view)
  {
    ActionLogManager.getInstance().logActionValue("page_common_phone_verify/buzservice_call", 1, 0.0D);
    this.fragment.startActivity(ContactCustomerServiceActivity.newIntent());
  }
}
