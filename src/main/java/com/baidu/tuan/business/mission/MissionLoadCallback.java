/*
 * Receives the task centre's front page response and passes its res payload to the home fragment
 * to draw.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.mission.model.MissionModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Shows the loaded front page; a failure is shown as a toast.
 */
class MissionLoadCallback extends BaseResponseCallback<MissionModel> {

    final MissionCenterHomePageFragment fragment;

    MissionLoadCallback(MissionCenterHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, MissionModel result) {
        // Nothing is drawn when the fragment is detached (getActivity is null) or the response has
        // no res payload.
        if (fragment.getActivity() != null && result.res != null) {
            fragment.renderData(result.res);
        }
    }
}
