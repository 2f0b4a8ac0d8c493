/*
 * Dagger module that keeps the Context given to its constructor and supplies a PayPresenter built
 * from that context and an injected PayView.
 */
package com.baidu.merchant.sv.ui.pay.injection;

import android.content.Context;

import com.baidu.merchant.sv.ui.pay.PayPresenter;
import com.baidu.merchant.sv.ui.pay.PayView;

import dagger.Module;
import dagger.Provides;

@Module()
public class PayModule {

    private Context context;

    public PayModule(Context context) {

        this.context = context;
    }

    public Context getContext() {

        return this.context;
    }

    @Provides
    public PayPresenter createPayPresenter(PayView payView) {
        return new PayPresenter(getContext(), payView);
    }

}
