/*
 * Handles the to-do reply by replacing CompManager2's previews with the non-empty entries of
 * res.preview, then posting a refresh event and a successful TwoFlagEvent. An error posts only a
 * failed TwoFlagEvent and leaves the previous previews in place.
 */
package com.baidu.tuan.business.newhome.bridge;

import android.text.TextUtils;

import com.baidu.tuan.business.newhome.event.NewHomeEvents;
import com.baidu.tuan.business.newhome.model.DetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

import org.greenrobot.eventbus.EventBus;

final class TodoCallback extends BaseResponseCallback<DetailResponse> {

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, DetailResponse result) {
        // Cleared first, so a reply with no res or an empty preview array leaves no previews but
        // still posts the refresh.
        CompManager2.getInstance().previews.clear();
        if (result.res != null && result.res.preview != null && result.res.preview.length > 0) {
            for (String pre : result.res.preview) {
                if (!TextUtils.isEmpty(pre)) {
                    CompManager2.getInstance().previews.add(pre);
                }
            }
        }
        EventBus.getDefault().post(new NewHomeEvents.RefreshEvent());
        EventBus.getDefault().post(new NewHomeEvents.TwoFlagEvent(true, false));
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String info) {
        EventBus.getDefault().post(new NewHomeEvents.TwoFlagEvent(false, false));
    }
}
