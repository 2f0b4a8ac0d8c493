/*
 * Holds a Context and builds a new CityListPresenter from it and the given CityListView on each
 * call.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import android.content.Context;

public class CityListModule {

    private Context context;

    public CityListModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public CityListPresenter providePresenter(CityListView view) {
        return new CityListPresenter(getContext(), view);
    }
}
