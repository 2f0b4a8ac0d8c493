package com.baidu.tuan.business.svlight.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.merchant.sv.event.ServiceOpenedEvent;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.svlight.model.ServiceListModel;
import com.baidu.tuan.business.svlight.presenter.ServiceOpenPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * After the service is opened the list is told, then the service is entered: a light app loads
 * its configuration first (OpenServiceFlowCallback goes on from there), a standard one opens
 * its own link and this page closes.
 */
class OpenServiceResultCallback implements ServiceOpenPresenter.ServiceOpenErrorCallback {
    private final OpenServiceFragment fragment;

    OpenServiceResultCallback(OpenServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpenSuccess() {
        EventBus.getDefault().post(new ServiceOpenedEvent(fragment.industryId));
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.industryType == ServiceListModel.IndustryItem.ACCESS_TYPE_LIGHT) {
            fragment.protocolPresenter.loadProtocol(fragment.industryTbId);
        } else {
            if (!TextUtils.isEmpty(fragment.industryUri)) {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.industryUri)));
            }
            fragment.finishActivity();
        }
    }

    @Override
    public void onOpenFailed(String errMsg) {
        if (fragment.getActivity() != null) {
            ToastUtils.showCenterToastText(errMsg);
        }
    }
}
