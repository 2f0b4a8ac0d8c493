/*
 * Handles the home component reply. It always stamps compTime, then hashes the raw JSON body. Only
 * when that hash differs from the stored one does it save the body to the new_comp_json file
 * cache, reparse the components, and post a click event and a successful TwoFlagEvent. On error it
 * zeroes compTime and posts a failed TwoFlagEvent.
 */
package com.baidu.tuan.business.newhome.bridge;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.newhome.event.NewHomeEvents;
import com.baidu.tuan.business.newhome.model.CompResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.util.DensityUtil2;

import org.greenrobot.eventbus.EventBus;

final class CompCallback extends BaseResponseCallback<CompResponse> {
    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CompResponse compResponse) {
        CompManager2.getInstance().compTime = ServerTimeManager.getServerTime();
        String json = new String(response.getRawData());
        String hash = DensityUtil2.hash(json.getBytes());
        // An unchanged body posts no events, so listeners are not refreshed for identical data.
        // The file written here is what the CompManager2 constructor reloads when the singleton is
        // next created.
        if (!CommonUtils.equalsText(hash, CompManager2.getInstance().compHash)) {
            CompManager2.getInstance().compHash = hash;
            JsonFileCache.writeFile(BUApplication.getInstance2(), "new_comp_json", json);
            CompManager2.getInstance().parseComps(compResponse);
            EventBus.getDefault().post(new NewHomeEvents.ClickEvent());
            EventBus.getDefault().post(new NewHomeEvents.TwoFlagEvent(true, false));
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String info) {
        // Zeroing lets the next loadComps bypass its five-minute check.
        CompManager2.getInstance().compTime = 0;
        EventBus.getDefault().post(new NewHomeEvents.TwoFlagEvent(false, false));
    }
}
