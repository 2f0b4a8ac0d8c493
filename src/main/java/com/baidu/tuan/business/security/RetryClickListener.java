/*
 * Handles the retry action on the error tip. It repeats the existence check with the fragment's
 * current verifyArgs, so the answer again reaches the same VerifyListener.
 */
package com.baidu.tuan.business.security;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{final VerifyListener listener;
RetryClickListener(VerifyListener verifyListener){
this.listener=verifyListener;
}
  @Override
  public void onClick(View view)
  {
    listener.fragment.verifyController.requestExistBind(this.listener.fragment.verifyArgs);
  }
}
