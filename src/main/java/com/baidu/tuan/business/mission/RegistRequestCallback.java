package com.baidu.tuan.business.mission;

import android.app.Activity;

import com.baidu.tuan.business.mission.model.RegistResult;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * A sign-up that went through closes the page with RESULT_OK, so the page that opened it shows
 * the task as ongoing; a failure is shown as a toast.
 */
class RegistRequestCallback extends BaseResponseCallback<RegistResult> {

    final MissionRegistFragment fragment;

    RegistRequestCallback(MissionRegistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, RegistResult result) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            fragment.closePage();
        }
    }
}
