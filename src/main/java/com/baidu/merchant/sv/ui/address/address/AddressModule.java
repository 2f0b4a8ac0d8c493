/*
 * Holds a Context and builds an AddressPresenter from it and the given AddressDataSource; every
 * providePresenter call makes a new presenter.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.content.Context;

import com.baidu.merchant.sv.ui.address.AddressDataSource;

public class AddressModule {

    private Context context;

    public AddressModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public AddressPresenter providePresenter(AddressDataSource addressDataSource) {
        return new AddressPresenter(getContext(), addressDataSource);
    }
}
