/*
 * Receives the answer to the bound-phone check and moves PhoneVerifyFragment into verify mode,
 * bind mode, an error dialog or an external page.
 */
package com.baidu.tuan.business.security;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.security.model.ExistBindPhoneResponse;
import com.baidu.tuan.business.view.PageTipViews;
import com.nuomi.merchant.R;

class VerifyListener  implements ExistBindPhoneRequester.ExistBindPhoneListener
{
  final PhoneVerifyFragment fragment;
VerifyListener(PhoneVerifyFragment phoneVerifyFragment)
{
this.fragment=phoneVerifyFragment;
}
  @Override
  public void onRequestFailed()
  {
    // Despite the name, this shows a loading view, and only when one could be created.
    View loadingView = PageTipViews.createLoadingView(this.fragment.getActivity());
    if (loadingView != null)
      this.fragment.showTipView(loadingView);
  }

  @Override
  public void onBindResult(ExistBindPhoneResponse.BindResult bindResult)
  {
    this.fragment.showTipView(null);
    // A non-empty bound phone means verify mode, whatever the error code.
    if (!CommonUtils.isEmpty(bindResult.phone))
    {
      this.fragment.setTitle(this.fragment.getString(R.string.sec_verify_phone_title));
      this.fragment.bindPhoneMode = false;
      this.fragment.showVerifyPhone(bindResult.phone);
      ActionLogManager.getInstance().logActionValue("page_common_phone_verify/verifyphone_open", 1, 0.0D);
      return;
    }
    switch (bindResult.errorCode)
    {
    case 1:
      // no phone bound yet: switch to binding a new phone
      this.fragment.setTitle(this.fragment.getString(R.string.sec_bind_phone_title));
      this.fragment.bindPhoneMode = true;
      // Switching to bind mode overwrites funcname and appId, so later SMS and verify requests use
      // "bindnewphone" and "1".
      this.fragment.verifyArgs.funcname = "bindnewphone";
      this.fragment.verifyArgs.appId = "1";
      this.fragment.showBindPhone();
      ActionLogManager.getInstance().logActionValue("page_common_phone_verify/bindphone_open", 1, 0.0D);
      return;
    case 2:
      // The form is hidden, and the dialog closes the page on OK.
      this.fragment.rootView.setVisibility(View.GONE);
      this.fragment.showErrorDialog(bindResult.errorMsg, true);
      return;
    case 3:
      this.fragment.rootView.setVisibility(View.GONE);
      String errorUrl = bindResult.errorUrl;
      if (!CommonUtils.isEmpty(errorUrl))
        try
        {
          // An http or https link (both start with "http") is wrapped by
          // buildComponentUrlNoTicket; anything else is opened as given. The page closes only if
          // starting the activity did not throw.
          String targetUrl = errorUrl.startsWith("http") || errorUrl.startsWith("https") ? UrlHelper.buildComponentUrlNoTicket(errorUrl) : errorUrl;
          this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(targetUrl)));
          this.fragment.closePage();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      return;
    // Any other code leaves the tip view cleared and no mode chosen.
    default:
      return;
    }
  }

  @Override
  public void onErrorMessage(String msg)
  {
    // The message is shown with a retry action that repeats the existence check.
    this.fragment.showTipView(PageTipViews.createTipView(this.fragment.getActivity(), null, msg, new RetryClickListener(this), null));
  }
}
