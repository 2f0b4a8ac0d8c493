/*
 * Keeps the home-page card list in a lazily created singleton and loads it from the card endpoint
 * through a caller-supplied MapiService. loadCards records the forced flag, then skips the request
 * when the last success is under two minutes old, unless forced. Otherwise it aborts any pending
 * request and sends a new one. Its CardCallback writes lastTime and the cards back into this
 * instance. reset clears the cached state so the next load is not held back.
 */
package com.baidu.tuan.business.newhome.bridge;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardManager {
    private static CardManager instance;
    private List<CardListResponse.CardInfo> cards = new ArrayList<>();
    /**
     * Server time of the last successful load. It is 0 when there was none, after an error, or
     * after reset. loadCards reads it for the two-minute check.
     */
    long lastTime = 0;
    private MapiService task;
    private MapiRequest request;
    private BaseResponseCallback<CardListResponse> listener;

    /**
     * Forced flag of the most recent loadCards call, echoed by CardCallback in its TwoFlagEvent.
     */
    boolean forced;

    private CardManager() {
    }

    /**
     * Clears first, so a null reply, null res or null data leaves an empty list. Null entries are
     * dropped.
     */
    final void fillCards(CardListResponse response){
        cards.clear();
        if(response == null || response.res == null || response.res.data == null){
            return;
        }
        for(CardListResponse.CardInfo cardInfo : response.res.data){
            if(cardInfo != null){
                cards.add(cardInfo);
            }
        }
    }

    public static CardManager getInstance() {
        if (instance == null) {
            synchronized (CardManager.class) {
                if (instance == null) {
                    instance = new CardManager();
                }
            }
        }
        return instance;
    }

    public static synchronized void loadCards(MapiService task, boolean forced){
        if(task == null){
            return;
        }
        // Set before the cache check, so even a call that returns early updates the flag a
        // still-pending reply will report.
        getInstance().forced = forced;
        if (getInstance().listener == null) {
            getInstance().listener = new CardCallback();
        }
        if(!forced) {// not forced mode check cache valid
            // Example: lastTime 1,000,000 and server time 1,100,000 give 100,000 ms. That is
            // within 120,000, so no request is sent.
            if (ServerTimeManager.getServerTime() - getInstance().lastTime <= 2 * 60 * 1000) {
                return;
            }
        }
        // Aborting the previous request keeps one card request in flight, so an older reply cannot
        // overwrite the result of this one.
        cancelRequest();
        getInstance().task = task;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        getInstance().request = MapiRequestFactory.create(ApiUrlProvider.getInstance()
                        .getApiUrl(false) + "/homepage/card/getInfo",
                CardListResponse.class, params);
        getInstance().task.exec(getInstance().request, getInstance().listener);
    }

    public static synchronized void cancelRequest(){
        if(getInstance().request != null && getInstance().task != null){
            getInstance().task.abort(getInstance().request, getInstance().listener, true);
        }
        getInstance().request = null;
    }

    public void reset() {
        lastTime = 0;
        cards.clear();
        forced = false;
    }

    /**
     * Returns the live list, which fillCards and reset clear in place.
     */
    public List<CardListResponse.CardInfo> getCards(){
        return cards;
    }
}
