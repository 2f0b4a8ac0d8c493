/*
 * Holds the home-page component lists, to-do previews and popup state in a lazily created
 * singleton. Its constructor seeds the component lists from the JSON that CompCallback saved, so
 * data is present before any network reply. Requests go through the MapiService last handed to
 * loadComps or loadTodo, and each load aborts its own pending request first. loadComps and
 * loadPopup are throttled by server-time stamps that their callbacks set on success and zero on
 * error. The click methods send reports whose replies NoopCallback ignores.
 */
package com.baidu.tuan.business.newhome.bridge;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.newhome.model.CompResponse;
import com.baidu.tuan.business.newhome.model.CompResponse.CompItem;
import com.baidu.tuan.business.newhome.model.DetailResponse;
import com.baidu.tuan.business.newhome.model.PopupResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesscore.util.DensityUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompManager2 {
    private static CompManager2 instance;
    /**
     * Entries of res.topData in reply order, with nulls removed.
     */
    private List<CompItem> topComps = new ArrayList<>();
    /**
     * Entries of res.compData with nulls removed, sorted by ascending order in parseComps.
     */
    private List<CompItem> compComps = new ArrayList<>();
    List<String> previews = new ArrayList<>();
    /**
     * Server time of the last component reply. It is 0 when there was none, after an error, or
     * after reset.
     */
    long compTime = 0;
    long popupTime = 0;
    /**
     * Hash of the last saved component JSON. CompCallback compares against it to decide whether to
     * rewrite the cache and reparse, so while it is null any reply counts as new.
     */
    String compHash;
    /**
     * One service shared by every request here. loadComps and loadTodo replace it, and the cancel
     * methods abort through whichever service was stored last.
     */
    private MapiService task;
    private MapiRequest request;
    private BaseResponseCallback<CompResponse> listener;

    private MapiRequest todoRequest;
    private BaseResponseCallback<DetailResponse> todoListener;


    private MapiRequest popupRequest;
    private BaseResponseCallback<PopupResponse> popupListener;


    private CompManager2() {
        // Reads the body CompCallback stored. A missing or empty file leaves both lists empty and
        // compHash null.
        String json = JsonFileCache.readFile(BUApplication.getInstance2(), "new_comp_json");
        if (!TextUtils.isEmpty(json)) {
            // Hashing the same way the callback does lets an identical first network reply be
            // recognised as unchanged.
            compHash = DensityUtil2.hash(json.getBytes());
            parseComps(CommonUtils.fromJson2(CompResponse.class, json));
        }

    }

    public static CompManager2 getInstance() {
        if (instance == null) {
            synchronized (CompManager2.class) {
                if (instance == null) {
                    instance = new CompManager2();
                }
            }
        }
        return instance;
    }

    public static void clickAd(long id) {
        // The report is sent only after a load has supplied a service. Before that the click is
        // dropped without notice.
        if (getInstance().task != null) {
            NoopCallback noopCallback = new NoopCallback();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("adId", id);
            MapiRequest tempRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance()
                            .getApiUrl(false) + "/bmapi/ad/click",
                    BaseResponse2.class, params);
            getInstance().task.exec(tempRequest, noopCallback);
        }
    }

    public static void clickBanner(long id, int actType) {
        String apiBaseUrl = ApiUrlProvider.getInstance()
                .getApiUrl(false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("bannerId", id);
        params.put("actType", actType);
        MapiRequest tempRequest = MapiRequestFactory.create(apiBaseUrl
                        + "/bmapi/banner/click",
                BaseResponse2.class, params);

        NoopCallback mapiCallback = new NoopCallback();
        getInstance().task.exec(tempRequest, mapiCallback);
    }

    /**
     * Both lists are cleared before the null checks, so a null reply or null res empties the data.
     */
    void parseComps(CompResponse response) {
        compComps.clear();
        topComps.clear();
        if (response == null || response.res == null) {
            return;
        }
        if (response.res.compData != null) {
            for (CompItem compItem : response.res.compData) {
                if (compItem != null) {
                    compComps.add(compItem);
                }
            }
        }

        if (response.res.topData != null && response.res.topData.length > 0) {
            for (CompItem compItem : response.res.topData) {
                if (compItem != null) {
                    topComps.add(compItem);
                }
            }
        }
        // Example: items with order 3, 1 and 2 end up as 1, 2, 3. The topComps list is not sorted.
        Collections.sort(compComps, new CompOrderComparator(this));
    }


    public static synchronized void loadComps(MapiService task) {
        // Five minutes is 300,000 ms. With compTime at 0 the difference is the whole server time,
        // so the request goes out.
        if (ServerTimeManager.getServerTime() - getInstance().compTime <= 5 * 60 * 1000) {//not forced update
            return;
        }
        // The pending request is aborted even when task is null and no new request follows.
        cancelComps();
        if (getInstance().listener == null) {
            getInstance().listener = new CompCallback();
        }
        if (task == null) {
            return;
        }
        getInstance().task = task;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        getInstance().request = MapiRequestFactory.create(ApiUrlProvider.getInstance()
                        .getApiUrl(false) + "/bmapi/biz/homeComp",
                CompResponse.class, params);
        getInstance().task.exec(getInstance().request, getInstance().listener);
    }

    /**
     * The to-do request has no throttle; it goes out on every call with a non-null service.
     */
    public static synchronized void loadTodo(MapiService task) {
        cancelTodo();
        if (getInstance().todoListener == null) {
            getInstance().todoListener = new TodoCallback();
        }
        if (task == null) {
            return;
        }
        getInstance().task = task;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("isDetail", 0);
        getInstance().todoRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance()
                        .getApiUrl(false) + "/homepage/todo/getInfo",
                DetailResponse.class, params);
        getInstance().task.exec(getInstance().todoRequest, getInstance().todoListener);
    }

    public static synchronized void loadPopup() {
        // Requests are spaced at least 5,000 ms apart. popupTime is stamped only by PopupCallback,
        // and only when the reply has a res.
        if (ServerTimeManager.getServerTime() - getInstance().popupTime <= 5 * 1000) {//not forced update
            return;
        }
        cancelPopup();
        if (getInstance().popupListener == null) {
            getInstance().popupListener = new PopupCallback();
        }
        String apiBaseUrl = ApiUrlProvider.getInstance()
                .getApiUrl(false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        getInstance().popupRequest = MapiRequestFactory.create(apiBaseUrl
                        + "/bmapi/banner/findPopUp",
                PopupResponse.class, params);
        // Uses the service stored by an earlier loadComps or loadTodo, since this method takes
        // none.
        getInstance().task.exec(getInstance().popupRequest, getInstance().popupListener);
    }

    public static synchronized void cancelPopup() {
        if (getInstance().popupRequest != null && getInstance().task != null) {
            getInstance().task.abort(getInstance().popupRequest, getInstance().popupListener, true);
        }
        // Cleared in every case, so a later cancel does nothing until a new popup request is made.
        getInstance().popupRequest = null;
    }


    private static synchronized void cancelComps() {
        if (getInstance().request != null && getInstance().task != null) {
            getInstance().task.abort(getInstance().request, getInstance().listener, true);
        }
        getInstance().request = null;
    }

    private static synchronized void cancelTodo() {
        if (getInstance().todoRequest != null && getInstance().task != null) {
            getInstance().task.abort(getInstance().todoRequest, getInstance().todoListener, true);
        }
        getInstance().todoRequest = null;
    }


    /**
     * Clearing compHash makes the next component reply count as changed, so it is rewritten to the
     * file cache and reparsed. Pending requests are not aborted here.
     */
    public void reset() {
        compTime = 0;
        popupTime = 0;
        topComps.clear();
        compComps.clear();
        previews.clear();
        compHash = null;
    }

    public List<CompItem> getTopComps() {
        return topComps;
    }

    public List<CompItem> getCompData() {
        return compComps;
    }

    public List<String> getHeaderPreviews() {
        return previews;
    }

}
