/*
 * Applies the hotfix server reply, handing a patch config to the patch updater at most three times
 * for each config MD5.
 */
package com.baidu.tuan.business.hotfix;

import com.baidu.nuomi.andpatch.PatchUpdater;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class HotfixCallback extends BaseResponseCallback<HotfixResponse> {

    final HotfixRequester requester;

    @Override
    public void onSuccess(MapiRequest mapirequest, MapiResponse mapiresponse, HotfixResponse hotfixResponse) {
        if (hotfixResponse.res != null) {
            String md5 = hotfixResponse.res.plugins_config_md5;
            // Counts are kept per MD5: at count 2 the count rises to 3 and the config is applied;
            // once it is at 3, that MD5 is skipped.
            if (BUApplication.getPreference().getPatchAttemptCount(md5) < 3) {
                BUApplication.getPreference().increasePatchAttemptCount(md5);
                PatchUpdater.setConfigValue(md5, hotfixResponse.res.plugins_config_url);
            }
        }

    }

    /**
     * Errors are ignored, so a failed request changes no attempt count.
     */
    @Override
    public void onError(MapiRequest mapirequest, MapiResponse mapiresponse, String s) {

    }

    HotfixCallback(HotfixRequester hotfixRequester) {
        requester = hotfixRequester;
    }
}
