package com.baidu.tuan.business.mission.detail;

import com.baidu.tuan.business.mission.model.CheckResult;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * A store account that passes the check gets the task loaded; a refusal is shown as a toast.
 */
class CheckCallback extends BaseResponseCallback<CheckResult> {

    final MissionDetailFragment fragment;

    CheckCallback(MissionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CheckResult result) {
        fragment.loadTask();
    }
}
