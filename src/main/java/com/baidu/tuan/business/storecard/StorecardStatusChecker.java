/*
 * Asks the server whether the store-card feature is open for the logged-in user and keeps the
 * answer in preferences. requestStatus returns early when the flag is already set or no user is
 * logged in. Otherwise it cancels any earlier check and sends a new one, using the single shared
 * instance as callback. A status of 1 sets the flag and sends the open broadcast, while a status
 * of 0 or an error clears it. Because a set flag makes requestStatus return at once, no further
 * query is sent while the flag stays set.
 */
package com.baidu.tuan.business.storecard;

import android.content.Intent;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.history.HistoryFragment;
import com.baidu.tuan.business.history.model.BizOpenStatus;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询商家端是否开启储值卡
 */
public class StorecardStatusChecker extends BaseResponseCallback<BizOpenStatus> {
    /**
     * Taken from the application in the constructor; every exec and abort for the check goes
     * through it.
     */
    private MapiService dataService;
    /**
     * The latest status request, or null; kept so cancelRequest can abort it.
     */
    private MapiRequest request;

    private static StorecardStatusChecker instance = null;

    private StorecardStatusChecker() {
        this.dataService = BUApplication.getInstance2().getMapiService();
    }

    /**
     * Creates the single instance lazily, with a second null check inside the class lock so that
     * two callers do not both construct it.
     */
    public static StorecardStatusChecker getInstance() {
        if (instance == null) {
            synchronized (StorecardStatusChecker.class) {
                if (instance == null) {
                    instance = new StorecardStatusChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Static synchronized methods lock on the class object, the same lock cancelRequest and
     * getInstance's creation use, so overlapping calls run one after another.
     */
    public static synchronized void requestStatus() {
        if (BUApplication.getPreference().getStoreCardOpened()) {
            return;
        }

        if (!BUApplication.getPreference().isLogin()) {
            return;
        }

        // Aborts and forgets any earlier check before the new request replaces it.
        cancelRequest();

        String url = ApiUrlProvider.getInstance().getApiUrl(false);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ticket", BUApplication.getPreference().getLoginTicket());
        map.put("dealType", HistoryFragment.RecordType.STORE_CARD.getId());

        getInstance().request = MapiRequestFactory.create(url + "/bdcapp/api/queryBusType.action", BizOpenStatus.class, map);
        // The shared instance is the callback, so the result arrives in this object's onSuccess or
        // onError.
        getInstance().dataService.exec(getInstance().request, getInstance());
    }

    private static synchronized void cancelRequest() {
        if (getInstance().request != null && getInstance().dataService != null) {
            getInstance().dataService.abort(getInstance().request, getInstance(), true);
        }
        getInstance().request = null;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BizOpenStatus result) {
        // A response without res changes nothing, and the stored flag keeps its old value.
        if (result.res == null) {
            return;
        }
        // Only the change to open is broadcast. A 0 is stored without a broadcast, and any other
        // status leaves the flag as it is.
        if (result.res.status == 1) {
            BUPreference preference = BUApplication.getPreference();
            preference.setStoreCardOpened(true);
            Intent intent = new Intent();
            intent.setAction("com.nuomi.merchant.action_ecard_open");
            BUApplication.getInstance2().sendBroadcast(intent);
        } else if (result.res.status == 0) {
            BUApplication.getPreference().setStoreCardOpened(false);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        // Any request failure is stored as not opened.
        BUApplication.getPreference().setStoreCardOpened(false);
    }
}
