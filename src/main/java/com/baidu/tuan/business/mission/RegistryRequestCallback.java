/*
 * Passes the sign-up state payload to the sign-up fragment through the static renderRegistryFor,
 * which takes the fragment as its first argument.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.mission.model.MissionRegistry;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Shows the loaded sign-up state; a failure is shown as a toast.
 */
class RegistryRequestCallback extends BaseResponseCallback<MissionRegistry> {

    final MissionRegistFragment fragment;

    RegistryRequestCallback(MissionRegistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, MissionRegistry result) {
        // res is passed on unchanged, even when it is null.
        MissionRegistFragment.renderRegistryFor(fragment, result.res);
    }
}
