package com.baidu.tuan.business.svlight.presenter;

import com.baidu.tuan.business.svlight.model.ServiceListModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;

/**
 * Loads the service market list (opened services and services on offer).
 */
public class ServiceListPresenter {

    public interface ServiceListCallback {
        void onLoadComplete(ServiceListModel.ServiceListData data);
    }

    public interface ServiceListErrorCallback {
        void onLoadFailed(String errMsg);
    }

    private final Object owner;
    private final MapiService mapiService;
    private final ServiceListCallback callback;
    private final ServiceListErrorCallback errorCallback;
    private MapiRequest<ServiceListModel> request;
    private ListResponseCallback responseCallback;

    public ServiceListPresenter(Object owner, MapiService mapiService, ServiceListCallback callback,
            ServiceListErrorCallback errorCallback) {
        this.owner = owner;
        this.mapiService = mapiService;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    /** Drops any request in flight, so the next load starts clean. */
    public void init() {
        cancel();
        responseCallback = new ListResponseCallback(this);
    }

    /** Loads the list again; a load in flight is dropped first. */
    public void load() {
        if (responseCallback == null) {
            init();
        } else {
            cancel();
        }
        request = ServiceRequests.create(ServiceRequests.PATH_LIST, ServiceListModel.class);
        mapiService.exec(request, responseCallback);
    }

    public void cancel() {
        if (request != null && responseCallback != null) {
            mapiService.abort(request, responseCallback, true);
        }
        request = null;
    }

    private static class ListResponseCallback extends BaseResponseCallback<ServiceListModel> {
        private final ServiceListPresenter presenter;

        ListResponseCallback(ServiceListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(MapiRequest request, MapiResponse response, ServiceListModel result) {
            presenter.request = null;
            if (presenter.callback != null) {
                presenter.callback.onLoadComplete(result.res);
            }
        }

        @Override
        public void onError(MapiRequest request, MapiResponse response, String message) {
            presenter.request = null;
            if (presenter.errorCallback != null) {
                presenter.errorCallback.onLoadFailed(message);
            }
        }
    }
}
