package com.baidu.tuan.business.svlight.presenter;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.svlight.model.SvLightConfigResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Loads the light-app configuration (menus, urls, token) of an opened service, which
 * SVTabListFragment needs to show it.
 */
public class ServiceProtocolPresenter {

    public interface ServiceProtocolCallback {
        void onProtocolLoaded(SvLightConfigResponse.SvLightConfig config);

        void onProtocolFailed(String errMsg);
    }

    private final BUFragment fragment;
    private final ServiceProtocolCallback callback;
    private MapiRequest request;
    private final ConfigResponseCallback responseCallback = new ConfigResponseCallback(this);

    public ServiceProtocolPresenter(BUFragment fragment, ServiceProtocolCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void loadProtocol(long industryTbId) {
        cancel();
        request = ServiceRequests.create(ServiceRequests.PATH_CONFIG, SvLightConfigResponse.class,
                "industryTbId", industryTbId);
        fragment.getMapiService().exec(request, responseCallback);
    }

    public void cancel() {
        if (request != null) {
            fragment.getMapiService().abort(request, responseCallback, true);
            request = null;
            fragment.dismissLoading();
        }
    }

    private static class ConfigResponseCallback extends BaseResponseCallback<SvLightConfigResponse> {
        private final ServiceProtocolPresenter presenter;

        ConfigResponseCallback(ServiceProtocolPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onStart(MapiRequest request) {
            presenter.fragment.showLoading(null);
        }

        @Override
        public void onSuccess(MapiRequest request, MapiResponse response, SvLightConfigResponse result) {
            presenter.request = null;
            presenter.fragment.dismissLoading();
            presenter.callback.onProtocolLoaded(result.res);
        }

        @Override
        public void onError(MapiRequest request, MapiResponse response, String message) {
            presenter.request = null;
            presenter.fragment.dismissLoading();
            presenter.callback.onProtocolFailed(message);
        }
    }
}
