/*
 * Finishes account registration. While the request runs it shows a cancelable loading dialog. On
 * success it shows the server's info text. A response without res sends the user back to the login
 * screen. A response with res saves the login, stored credentials and new-account flags, starts
 * the follow-up status queries and push binding, then opens home and possibly the deal guide. On
 * error it shows the message and blanks the stored input username and password.
 */
package com.baidu.tuan.business.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.AccountDbUtils;
import com.baidu.tuan.business.common.util.GuideDataManager;
import com.baidu.tuan.business.common.util.PushBindManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.history.KtvBookStatusQuery;
import com.baidu.tuan.business.history.MemberCardStatusQuery;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.business.newhome.model.CompIconResponse;
import com.baidu.tuan.business.storecard.StorecardStatusChecker;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class RegisterCallback extends BaseResponseCallback<LoginResponse2> {

    final AccountRegisterFragment fragment;

    RegisterCallback(AccountRegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        // Cancelling the dialog is handled by LoginInfoCancelListener, which receives this
        // callback.
        fragment.showCancelableLoading(false, new LoginInfoCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response,
            LoginResponse2 result) {

        fragment.dismissLoading();
        fragment.request = null;
        ToastUtils.showCenterToastContext(fragment.getActivity(),
                result.info);

        // With no res there is nothing to log in with, so the user is sent to the login screen and
        // this page closes.
        if (result.res == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("bnm://login"));
            fragment.startActivity(intent);
            fragment.closePage();
        } else {
            StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.register_fragment_stat_all_id),
                    fragment.getString(R.string.register_fragment_register_succ));
            // 保存登录信息
            BUApplication.getPreference().saveLoginInfo(result);
            if (BUApplication.getInstance2().getAccountComponent() != null) {
                BUApplication.getInstance2().getAccountComponent().respond();
            }
            // 标记需要刷新
            BUApplication.getInstance2().setNeedRefresh(true);
            
            // 保存帐号和密码
            AccountDbUtils.saveAccount(BUApplication.getPreference()
                    .getLoginInputUsername(), BUApplication.getPreference()
                    .getLoginInputPassword());
            
            // The account saved just above takes its username and password from the stored login
            // input; the broadcast and the status queries then run with the saved login.
            BUApplication.getInstance2().sendLoginBroadcast();
            StorecardStatusChecker.requestStatus();
            KtvBookStatusQuery.requestStatus();
            MemberCardStatusQuery.requestStatus();
            
            PushBindManager.getInstance().bindPush();
            
            //标记为-1(无商户)
            BUApplication.getPreference().setBranchBizId(-1L);
            //标记为新注册用户
            BUApplication.getPreference().setIsNewAccount(true);
            
            // The dealguide entry, when it exists and has a uri, decides whether the guide is
            // opened after home.
            CompIconResponse.CompData cds = GuideDataManager.getInstance().findByBizId("dealguide");
            
            //直接进入团购引导
            if (cds != null && !TextUtils.isEmpty(cds.uri)) {
                String destUri = cds.uri;
                // A network URL is wrapped by UrlHelper.buildComponentUrl; any other uri is opened
                // as it stands.
                if (URLUtil.isNetworkUrl(destUri)) {
                    destUri = UrlHelper.buildComponentUrl(destUri);
                } 
                    
                // Home is started before the guide so the guide opens after it; without this
                // branch only home is opened.
                if (UrlHelper.isHoneycombOrLater()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://home"));
                    fragment.startActivity(intent);
                    
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(destUri)));
                } else {//跳转首页
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://home"));
                    fragment.startActivity(intent);
                }
                // The page is closed on every success path that reaches this point.
                fragment.closePage();
            } else {//跳转首页
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://home"));
                fragment.startActivity(intent);
                fragment.closePage();
            }
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response,
            String errMsg) {
        fragment.dismissLoading();
        fragment.showDialog(errMsg);
        fragment.request = null;
        // Blanks the stored input credentials so a failed registration leaves none behind.
        BUApplication.getPreference().setLoginInputUsername(
                "");
        BUApplication.getPreference().setLoginInputPassword(
                "");
    }
}
