/*
 * Receives a CityResponse from the city query and checks it. It then either passes the hot and
 * full city lists to the presenter's view or turns the problem into an error. Errors go through
 * onError, which tells the view with the error flag set. When the presenter has a pageView,
 * onError also shows an error message with a retry button bound to this subscriber.
 */
package com.baidu.merchant.sv.ui.cityselect;

import com.baidu.merchant.sv.base.loading.ApiException;
import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.data.model.city.CityResponse;
import com.baidu.tuan.business.common.util.NetworkStatus;

import java.util.Arrays;

class CityListSubscriber extends LoadPresenter.PageSubscriber<CityResponse> {
    final CityListPresenter presenter;
    final String cityName;

    CityListSubscriber(CityListPresenter presenter,String cityName) {
        // PageSubscriber is an inner class of LoadPresenter, so the presenter is supplied as its
        // enclosing instance.
        presenter.super();
        this.presenter = presenter;
        this.cityName = cityName;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    public void handleFailure(CityResponse response) {
        super.onNext(response);
        // A null response, missing data or a non-zero code counts as failure. Which message is
        // shown depends on whether NetworkStatus reports a connection.
        if (response == null || response.data == null || response.code != 0) {
            if (NetworkStatus.isConnected()) {
                onError(new ApiException("\u57ce\u5e02\u83b7\u53d6\u5f02\u5e38, \u8bf7\u60a8\u7a0d\u540e\u91cd\u8bd5"));
            } else {
                onError(new ApiException("\u7f51\u7edc\u4e0d\u7a33\u5b9a, \u8bf7\u68c0\u67e5\u7f51\u7edc"));
            }
        } else {
            // A missing hot-city array is shown as empty; a missing full array is reported as an error.
            if(response.data.allCitys != null){
                CityResponse.City[] cities = response.data.allCitys;
                CityResponse.City[] hotCities = response.data.hotCitys != null ? response.data.hotCitys : new CityResponse.City[0];
                // Arrays.asList wraps the arrays without copying them. onCompleted is called
                // directly after the view has taken the lists.
                presenter.view.showCities(Arrays.asList(hotCities),Arrays.asList(cities),false);
                onCompleted();
            } else {
                onError(new ApiException("\u57ce\u5e02\u83b7\u53d6\u5f02\u5e38, \u8bf7\u60a8\u7a0d\u540e\u91cd\u8bd5"));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The view gets null lists with isError true; CityListCallback then only dismisses
        // progress.
        presenter.view.showCities(null,null,true);

        if (presenter.pageView != null) {
            presenter.pageView.showError("\u57ce\u5e02\u83b7\u53d6\u5f02\u5e38, \u8bf7\u60a8\u7a0d\u540e\u91cd\u8bd5", new CityListRetryListener(this));
        }
    }

    @Override
    public void onNext(CityResponse response) {
        handleFailure(response);
    }
}
