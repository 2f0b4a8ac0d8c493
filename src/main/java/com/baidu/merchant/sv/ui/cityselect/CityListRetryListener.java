/*
 * Click handler for the error view's retry action. It reloads through the subscriber's presenter
 * using the same cityName that failed.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.view.View;

class CityListRetryListener implements View.OnClickListener {
    final CityListSubscriber subscriber;

     CityListRetryListener(CityListSubscriber subscriber){
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View view) {
        subscriber.presenter.retryLoad(subscriber.cityName);
    }
}
