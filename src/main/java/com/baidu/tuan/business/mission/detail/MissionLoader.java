/*
 * Keeps one detail request at a time: load aborts any earlier request, then sends taskId,
 * taskSource, the branch merchant id and the login ticket. On success DetailCallback turns the
 * response into a KindList through buildKinds and hands it to the Callback set by setCallback. The
 * summary section always comes first. A bill section follows when taskBill is non-empty, and an
 * extension section follows when taskExtension is non-empty; each section carries the whole detail
 * as its data.
 */
package com.baidu.tuan.business.mission.detail;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.mission.ServerConfig;
import com.baidu.tuan.business.mission.model.MissionData;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads one task's detail and turns it into the sections the detail page shows: the summary,
 * then the bill and the extensions when the task has them.
 */
public class MissionLoader {

    public interface Callback {
        void onLoaded(KindList kinds);
    }

    /**
     * The sections in order, and the task state that decides the page's action button.
     */
    public static class KindList extends ArrayList<KindItem> {
        /**
         * Copied from the detail's taskType.
         */
        int actionState;

        public int getActionState() {
            return actionState;
        }
    }

    private final Context context;
    private final MapiService mapiService;
    /**
     * Package-visible so DetailCallback can reach it. It may be null, and results are then
     * dropped.
     */
    Callback callback;
    private MapiRequest request;
    private DetailCallback detailCallback;

    public MissionLoader(Context context, MapiService mapiService) {
        this.context = context;
        this.mapiService = mapiService;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void load(long taskId, int taskSource) {
        // Aborts any request still running before the new one starts.
        cancel();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("taskSource", taskSource);
        params.put("merchantId", BUApplication.getPreference().getBranchBizId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        request = MapiRequestFactory.create(ServerConfig.getBaseUrl() + ServerConfig.TASK_DETAIL,
                MissionData.class, params);
        // Each request gets a new callback, so cancel aborts the request and the callback that
        // were sent together.
        detailCallback = new DetailCallback(this);
        mapiService.exec(request, detailCallback);
    }

    public void cancel() {
        if (request != null) {
            mapiService.abort(request, detailCallback, true);
        }
        // detailCallback is left in place, and the next load replaces it.
        request = null;
    }

    final KindList buildKinds(MissionData.TaskDetail detail) {
        KindList kinds = new KindList();
        kinds.actionState = detail.taskType;

        KindItem summary = new KindItem();
        // A null or empty title falls back to the generic detail title string.
        summary.title = !TextUtils.isEmpty(detail.title) ? detail.title
                : context.getString(R.string.mission_detail_title);
        summary.layoutRes = R.layout.item_kind_summary;
        summary.type = detail.taskType;
        // A master account looks over its stores' task; the QR code and progress are a store's.
        summary.readOnly = ServerConfig.isMasterMode();
        summary.data.value = detail;
        kinds.add(summary);

        // Example: a detail with two bill rows and no extensions gives [summary, bill]; a detail
        // with neither gives only the summary.
        if (detail.taskBill != null && detail.taskBill.length != 0) {
            KindItem bill = new KindItem();
            bill.titleRes = R.string.mission_detail_bill_title;
            bill.layoutRes = R.layout.item_kind_bill;
            bill.data.value = detail;
            kinds.add(bill);
        }

        if (detail.taskExtension != null && detail.taskExtension.length != 0) {
            KindItem principle = new KindItem();
            principle.titleRes = R.string.mission_detail_principle_title;
            principle.layoutRes = R.layout.item_kind_principle;
            principle.data.value = detail;
            kinds.add(principle);
        }
        return kinds;
    }

    /**
     * Hands the built sections to the callback; a failure is shown as a toast.
     */
    static class DetailCallback extends BaseResponseCallback<MissionData> {

        final MissionLoader loader;

        DetailCallback(MissionLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onSuccess(MapiRequest request, MapiResponse response, MissionData result) {
            // A response without res, or a loader with no callback set, produces nothing.
            if (result.res != null && loader.callback != null) {
                loader.callback.onLoaded(loader.buildKinds(result.res));
            }
        }
    }
}
