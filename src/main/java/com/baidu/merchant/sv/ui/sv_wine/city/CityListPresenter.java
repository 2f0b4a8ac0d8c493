/*
 * Loads the city list through CityListFetcher, whose API it builds itself from a fresh ApiModule,
 * and reports the outcome to the current CityListView. Success means a non-null response with code
 * 0 and non-null data. Anything else, or a request error, calls showCities with null lists and
 * fail set to true.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import android.content.Context;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.city.CityResponse;
import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.ui.cityselect.CityListFetcher;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Queries the cities (the same city query as the city picker) and hands them to the view.
 */
public class CityListPresenter extends LoadPresenter {
    private CityListView view;
    private final CityListFetcher fetcher;

    public CityListPresenter(Context context, CityListView view) {
        this.context = context;
        this.view = view;
        ApiModule apiModule = new ApiModule(context);
        this.fetcher = new CityListFetcher(apiModule.provideCityApi(apiModule.provideRetrofit(apiModule.provideHttpClient())));
    }

    /**
     * Replaces the view given to the constructor, so later results go only to the new one.
     */
    public void setDataListener(CityListView view) {
        this.view = view;
    }

    /** type is the query's city type, "all" for every city. */
    public void requestCities(String type) {
        fetcher.fetchCities(new PageSubscriber<CityResponse>() {
            @Override
            public void onNext(CityResponse response) {
                super.onNext(response);
                if (response != null && response.code == 0 && response.data != null) {
                    // Missing arrays become empty lists, so a successful call never passes null.
                    // All cities are copied into a new ArrayList, so sorting them later leaves the
                    // response's array in its order. The hot list is a fixed-size view over its
                    // array.
                    view.showCities(
                            response.data.hotCitys != null ? Arrays.asList(response.data.hotCitys) : new ArrayList<CityResponse.City>(),
                            response.data.allCitys != null ? new ArrayList<>(Arrays.asList(response.data.allCitys)) : new ArrayList<CityResponse.City>(),
                            false);
                } else {
                    view.showCities(null, null, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showCities(null, null, true);
            }
        }, type);
    }
}
