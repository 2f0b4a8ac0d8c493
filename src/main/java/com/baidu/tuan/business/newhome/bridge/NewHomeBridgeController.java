/*
 * Runs two independent server requests for the home page and opens the bridge tool. Each check
 * first aborts its own pending request, then keeps the new request and its callback in fields, so
 * at most one of each is tracked and the matching cancel method can abort it. The callbacks clear
 * that field on both success and error. Version results are saved to preferences and handed to the
 * caller's callback, while the unread total goes out over the default EventBus, not to the caller.
 */
package com.baidu.tuan.business.newhome.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.message.model.MessageTypesResponse;
import com.baidu.tuan.business.mine.model.UpdateResponse;
import com.baidu.tuan.business.newhome.AllToolsManager;
import com.baidu.tuan.business.newhome.HomeCallbacks;
import com.baidu.tuan.business.newhome.event.NewHomeEvents;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The home page's requests besides cards and components: the version check, the unread message
 * count (posted as NewHomeEvents.UnreadCountEvent) and opening the bridge tool.
 */
public class NewHomeBridgeController {

    /**
     * May be null; checkBusinessStatus then opens nothing.
     */
    private final Activity activity;
    private final MapiService mapiService;
    /**
     * Non-null only while a version request is pending; aborting it also needs the callback kept
     * beside it.
     */
    private MapiRequest versionRequest;
    private BaseResponseCallback<UpdateResponse> versionCallback;
    private MapiRequest unreadRequest;
    private BaseResponseCallback<MessageTypesResponse> unreadCallback;

    public NewHomeBridgeController(Activity activity, MapiService mapiService) {
        this.activity = activity;
        this.mapiService = mapiService;
    }

    /**
     * Asks the server for the newest version; the stored update info is refreshed and the callback
     * gets the result.
     */
    public void checkVersion(final HomeCallbacks.MineSelectCallback callback) {
        // Drops any earlier pending request so only the newest one is tracked; the old callback is
        // replaced below.
        cancelVersionCheck();
        versionCallback = new BaseResponseCallback<UpdateResponse>() {
            @Override
            public void onSuccess(MapiRequest request, MapiResponse response, UpdateResponse result) {
                versionRequest = null;
                // Saved to preferences before the caller's callback runs.
                BUApplication.getPreference().saveUpdateInfo(result.res);
                callback.onSelected(result.res);
            }

            @Override
            public void onError(MapiRequest request, MapiResponse response, String message) {
                // An error only clears the pending request; the caller's callback is not called.
                versionRequest = null;
            }
        };
        versionRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                + "/bmapi/app/checkVersion", UpdateResponse.class, new HashMap<String, String>());
        mapiService.exec(versionRequest, versionCallback);
    }

    public void cancelVersionCheck() {
        if (versionRequest != null) {
            mapiService.abort(versionRequest, versionCallback, true);
            // Cleared so a second cancel, or one after completion, does nothing.
            versionRequest = null;
        }
    }

    /**
     * Sums the unread counts of the message types and posts them for the header badge.
     */
    public void checkUnreadCount() {
        cancelUnreadCheck();
        unreadCallback = new BaseResponseCallback<MessageTypesResponse>() {
            @Override
            public void onSuccess(MapiRequest request, MapiResponse response, MessageTypesResponse result) {
                unreadRequest = null;
                // A long total; a null res, message list or entry adds 0. E.g. types with 3, 0 and
                // 5 unread post 8.
                long count = 0;
                if (result.res != null && result.res.messages != null) {
                    for (MessageTypesResponse.MessageType type : result.res.messages) {
                        if (type != null) {
                            count += type.unreadNum;
                        }
                    }
                }
                // Posted even when the total is 0.
                EventBus.getDefault().post(new NewHomeEvents.UnreadCountEvent(count));
            }

            @Override
            public void onError(MapiRequest request, MapiResponse response, String message) {
                // On error no event is posted.
                unreadRequest = null;
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        // Asks for the first page of 20 types, with lastTime taken from the stored message-type
        // time in preferences.
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("curPage", "1");
        params.put("pageSize", "20");
        params.put("endTime", "0");
        params.put("lastTime", String.valueOf(BUApplication.getPreference().getMessageTypeLastTime()));
        unreadRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                + "/message/napi/common/query/types", MessageTypesResponse.class, params);
        mapiService.exec(unreadRequest, unreadCallback);
    }

    public void cancelUnreadCheck() {
        if (unreadRequest != null) {
            mapiService.abort(unreadRequest, unreadCallback, true);
            unreadRequest = null;
        }
    }

    /**
     * Opens the bridge tool: the given link, else the one the server sent for the bridge tool.
     */
    public void checkBusinessStatus(Uri uri) {
        // A given uri wins; otherwise the server-sent bridge tool link is used, which may be null.
        Uri target = uri != null ? uri : AllToolsManager.getInstance().getToolUri(AllToolsManager.ToolType.BRIDGE);
        // With no target or no activity nothing is opened.
        if (target != null && activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, target));
        }
    }

    /**
     * checkBusinessStatus opens the bridge at once and leaves no request pending.
     */
    public void cancelBusinessCheck() {
    }
}
