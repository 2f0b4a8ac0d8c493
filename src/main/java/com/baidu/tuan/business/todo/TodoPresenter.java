package com.baidu.tuan.business.todo;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newhome.model.DetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class TodoPresenter {

    private BUFragment fragment;
    private MapiRequest request;

    Callback callback;

    private BaseResponseCallback<DetailResponse> loadCallback;

    public TodoPresenter(BUFragment context, Callback callback) {
        this.fragment = context;
        this.callback = callback;
    }

    public interface Callback {
        void onLoaded(DetailResponse.DetailItem[] arr);
        void onEmpty();
    }

    public void loadData() {
        if (fragment == null) {
            return;
        }

        // 先取消一次
        if (request != null) {
            // Overlapping loads from onResume and pull-to-refresh thus leave a single request in
            // flight.
            fragment.getMapiService().abort(request, loadCallback, true);
        }

        if (loadCallback == null) {
            // Created once and reused, so abort is always given the same callback instance that
            // exec received.
            loadCallback = new TodoLoadCallback(this);
        }

        String urlHeader = ApiUrlProvider.getInstance().getApiUrl(false);
        Map<String, Object> params = new HashMap<>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("isDetail", 1);
        request = MapiRequestFactory.create(urlHeader + "/homepage/todo/getInfo", DetailResponse.class, params);

        fragment.getMapiService().exec(request, loadCallback);
    }

    public void cancelRequest() {
        if (request != null && fragment != null) {
            fragment.getMapiService().abort(request, loadCallback, true);
        }
        // Cleared even when nothing was aborted, so the next loadData does not try to abort a
        // stale request.
        request = null;
    }
}
