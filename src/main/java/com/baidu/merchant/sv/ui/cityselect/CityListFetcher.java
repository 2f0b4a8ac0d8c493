package com.baidu.merchant.sv.ui.cityselect;

import com.baidu.merchant.sv.base.BaseRequest;
import com.baidu.merchant.sv.data.api.CityApi;
import com.baidu.merchant.sv.data.model.city.CityResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityListFetcher extends BaseRequest {
    CityApi apiService;

    public CityListFetcher(CityApi apiService) {
        super();
        this.apiService = apiService;
    }

    /**
     * Runs the query on the io scheduler and delivers results on the Android main
     * thread, so the subscriber may update views.
     */
    public void fetchCities(Subscriber<CityResponse> subscriber,String cityName) {
        apiService.queryCity(params,ticket,cityName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
