package com.baidu.tuan.business.svlight.presenter;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.svlight.model.ServiceDetailModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Loads the detail of a service and opens it for the merchant.
 */
public class ServiceOpenPresenter {

    /** Results of {@link #loadDetail(long)}. */
    public interface ServiceOpenCallback {
        void onLoadStartMask();

        void onLoadComplete(ServiceDetailModel.ServiceDetail result);

        void onFailed(String errMsg);
    }

    /** Results of {@link #openService(long, long)}. */
    public interface ServiceOpenErrorCallback {
        void onOpenSuccess();

        void onOpenFailed(String errMsg);
    }

    private final BUFragment fragment;
    private final ServiceOpenCallback callback;
    private final ServiceOpenErrorCallback openCallback;
    private MapiRequest detailRequest;
    private MapiRequest openRequest;
    private final DetailResponseCallback detailResponseCallback = new DetailResponseCallback(this);
    private final OpenResponseCallback openResponseCallback = new OpenResponseCallback(this);

    public ServiceOpenPresenter(BUFragment fragment, ServiceOpenCallback callback, ServiceOpenErrorCallback openCallback) {
        this.fragment = fragment;
        this.callback = callback;
        this.openCallback = openCallback;
    }

    public void loadDetail(long industryId) {
        if (detailRequest != null) {
            fragment.getMapiService().abort(detailRequest, detailResponseCallback, true);
        }
        detailRequest = ServiceRequests.create(ServiceRequests.PATH_DETAIL, ServiceDetailModel.class,
                "industryId", industryId);
        fragment.getMapiService().exec(detailRequest, detailResponseCallback);
    }

    /** Opens the service; a second tap while the request runs is ignored. */
    public void openService(long industryId, long industryTbId) {
        if (openRequest != null) {
            return;
        }
        openRequest = ServiceRequests.create(ServiceRequests.PATH_OPEN, BaseResponse2.class,
                "industryId", industryId, "industryTbId", industryTbId);
        fragment.getMapiService().exec(openRequest, openResponseCallback);
    }

    public void cancel() {
        if (detailRequest != null) {
            fragment.getMapiService().abort(detailRequest, detailResponseCallback, true);
            detailRequest = null;
        }
        if (openRequest != null) {
            fragment.getMapiService().abort(openRequest, openResponseCallback, true);
            openRequest = null;
        }
    }

    private static class DetailResponseCallback extends BaseResponseCallback<ServiceDetailModel> {
        private final ServiceOpenPresenter presenter;

        DetailResponseCallback(ServiceOpenPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onStart(MapiRequest request) {
            presenter.callback.onLoadStartMask();
        }

        @Override
        public void onSuccess(MapiRequest request, MapiResponse response, ServiceDetailModel result) {
            presenter.detailRequest = null;
            presenter.callback.onLoadComplete(result.res);
        }

        @Override
        public void onError(MapiRequest request, MapiResponse response, String message) {
            presenter.detailRequest = null;
            presenter.callback.onFailed(message);
        }
    }

    private static class OpenResponseCallback extends BaseResponseCallback<BaseResponse2> {
        private final ServiceOpenPresenter presenter;

        OpenResponseCallback(ServiceOpenPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onStart(MapiRequest request) {
            presenter.fragment.showLoading(null);
        }

        @Override
        public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
            presenter.openRequest = null;
            presenter.fragment.dismissLoading();
            presenter.openCallback.onOpenSuccess();
        }

        @Override
        public void onError(MapiRequest request, MapiResponse response, String message) {
            presenter.openRequest = null;
            presenter.fragment.dismissLoading();
            presenter.openCallback.onOpenFailed(message);
        }
    }
}
