package com.baidu.merchant.sv.ui.cityselect;

import com.baidu.merchant.sv.base.BaseRequest;
import com.baidu.merchant.sv.data.api.CityApi;
import com.baidu.merchant.sv.data.model.city.CityResponse;

import rx.android.schedulers.AndroidSchedulers;

public class CityListFetcher extends BaseRequest {
    CityApi apiService;

    public CityListFetcher(CityApi apiService) {
        super();
        this.apiService = apiService;
    }

    /**
     * Runs the query on the scheduler from e.g.e_2.b() and delivers results on the Android main
     * thread, so the subscriber may update views.
     */
    public void fetchCities(e.p<CityResponse> subscriber,String cityName) {
        apiService.queryCity(params,cityCode,cityName)
                .subscribeOn(e.g.e_2.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
