/*
 * Receives the password token reply for the account login manager. On start it shows a loading
 * state whose cancel calls cancelToken. Success and error both clear tokenRequest and dismiss
 * loading when a fragment is attached. On success it passes the login params and token to the
 * manager's handler as message 5; on error it shows a network failure toast.
 */
package com.baidu.tuan.business.login;

import android.os.Bundle;
import android.os.Message;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.login.model.TokenResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class PwdTokenCallback extends BaseResponseCallback<TokenResponse> {

    final AccountLoginManager owner;

    PwdTokenCallback(final AccountLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(final MapiRequest mapiRequest) {
        super.onStart(mapiRequest);
        if (owner.fragment != null) {
            owner.fragment.showLoading(new PwdTokenCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, TokenResponse response) {
        owner.tokenRequest = null;
        if (owner.fragment != null) {
            owner.fragment.dismissLoading();
        }

        // A missing res or token only shows a toast; the message below is still sent with a null
        // token, so the handler receives a null BUNDLE_PWD_TOKEN in that case.
        if (response.res == null || response.res.token == null) {
            ToastUtils.showCenterToastContextRes(owner.fragment.getActivity(), R.string.network_fail);
        }
        if (null != owner.handler) {
            Message refreshMessage = owner.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_PHONE_INFO_BEAN", owner.loginParams);
            // Guards res again because the check above does not return.
            bundle.putString("BUNDLE_PWD_TOKEN", response.res == null ? null : response.res.token);
            refreshMessage.obj = bundle;
            refreshMessage.what = 5;
            owner.handler.sendMessage(refreshMessage);
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String errMsg) {
        owner.tokenRequest = null;
        if (owner.fragment != null) {
            owner.fragment.dismissLoading();
            ToastUtils.showCenterToastContextRes(owner.fragment.getActivity(), R.string.network_fail);
        }
    }

}
