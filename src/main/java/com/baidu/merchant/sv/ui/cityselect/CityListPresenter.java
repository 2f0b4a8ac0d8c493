/*
 * Presenter that starts city queries through CityListFetcher and hands the results to the
 * CityListView attached with attachListener. Each load gets its own CityListSubscriber, which
 * carries the presenter and the city name.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.content.Context;

import com.baidu.merchant.sv.base.Listener;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;

public class CityListPresenter extends PagedLoadPresenter {
    CityListView view;
    private CityListFetcher fetcher;
    public CityListPresenter(Context context, CityListFetcher fetcher){
        this.context = context;
        this.fetcher = fetcher;
    }

    @Override
    public void attachListener(Listener listener) {
        // The listener must implement CityListView. It must also be attached before any response
        // arrives, because the subscriber calls view.showCities.
        this.view = (CityListView) listener;
    }

    public void loadCities(String cityName){
       CityListSubscriber subScriber = new CityListSubscriber(this,cityName);
       fetcher.fetchCities(subScriber,cityName);
    }

    /**
     * A retry is a full new load with the same name and a fresh subscriber.
     */
    public void retryLoad(String cityName){
        loadCities(cityName);
    }
}
