/*
 * Holds a Context and builds a CityListPresenter from it and a supplied CityListFetcher; each call
 * creates a new presenter.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.content.Context;

public class CityListModule {
    private Context context;

    public CityListModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public CityListPresenter providePresenter(CityListFetcher fetcher) {
        return new CityListPresenter(getContext(), fetcher);
    }
}
