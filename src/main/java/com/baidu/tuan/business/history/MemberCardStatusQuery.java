/*
 * A process-wide singleton that asks the server whether the member card business is open for the
 * logged-in merchant. It stores the answer in preferences. It is also the response callback for
 * its own request. requestStatus aborts any pending query before sending a new one. Status 1 saves
 * true and broadcasts an open action, status 0 saves false, and an error saves false.
 */
package com.baidu.tuan.business.history;

import android.content.Intent;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.history.model.BizOpenStatus;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class MemberCardStatusQuery extends BaseResponseCallback<BizOpenStatus> {
    
    /**
     * This is created lazily by getInstance. The constructor takes the app's MapiService.
     */
    private static MemberCardStatusQuery instance;

    /**
     * This is the pending request. Both result callbacks clear it, so cancelPending only aborts an
     * unfinished query.
     */
    private MapiRequest request;
    
    private MapiService service;
    
    private MemberCardStatusQuery() {
        service = BUApplication.getInstance2().getMapiService();
    }
    
    /**
     * The static method is already synchronized, so the inner class lock is taken by a thread that
     * holds it.
     */
    public synchronized static MemberCardStatusQuery getInstance() {
        if (instance == null) {
            synchronized (MemberCardStatusQuery.class) {
                if (instance == null) {
                    instance = new MemberCardStatusQuery();
                }
            }
        }
        return instance;
    }
    
    /**
     * Runs only when logged in and the member card is not yet known to be open. A request still
     * pending is cancelled first, so one at most is in flight.
     */
    public synchronized static void requestStatus() {
        // Once hasMemberCard is true the query stops. The user must also be logged in.
        if (!BUApplication.getPreference().hasMemberCard()
                && BUApplication.getPreference().isLogin()) {
            // This aborts any earlier query before the field is replaced, so at most one is in
            // flight.
            cancelPending();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            // The MEMBER_CARD record type id makes the shared queryBusType endpoint report on the
            // member card.
            params.put("dealType", HistoryFragment.RecordType.MEMBER_CARD.getId());
            getInstance().request = MapiRequestFactory.create(
                    ApiUrlProvider.getInstance().getApiUrl(false) + "/bdcapp/api/queryBusType.action",
                    BizOpenStatus.class, params);

            getInstance().service.exec(getInstance().request, getInstance());
        }
    }
    
    private synchronized static void cancelPending() {
        if (getInstance().service != null && getInstance().request != null) {
            getInstance().service.abort(getInstance().request, getInstance(), true);
            return;
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BizOpenStatus result) {
        // The field is cleared first, so a later cancelPending does not abort a finished request.
        this.request = null;
        if (result.res == null) {
            return;
        }
        // A status other than 0 or 1 leaves the stored flag untouched. Only 1 broadcasts.
        if (result.res.status == 1) {
            BUApplication.getPreference().setHasMemberCard(true);
            Intent intent = new Intent();
            intent.setAction("com.nuomi.merchant.action_membercard_open");
            BUApplication.getInstance2().sendBroadcast(intent);
        } else if (result.res.status == 0) {
            BUApplication.getPreference().setHasMemberCard(false);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        this.request = null;
        // Storing false on error lets the next requestStatus send the query again.
        BUApplication.getPreference().setHasMemberCard(false);
    }

}
