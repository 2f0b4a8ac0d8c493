package com.baidu.tuan.business.mission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.business.common.model.ProtocolRequest;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Once the protocol is agreed to, opens next_uri when one was given and closes the page with
 * RESULT_OK; a failure is shown as a toast.
 */
class AgreeCallback extends BaseResponseCallback<ProtocolRequest> {

    final MissionProtocolFragment fragment;

    AgreeCallback(MissionProtocolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, ProtocolRequest result) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(fragment.nextUri)) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.nextUri)));
        }
        activity.setResult(Activity.RESULT_OK);
        fragment.closePage();
    }
}
