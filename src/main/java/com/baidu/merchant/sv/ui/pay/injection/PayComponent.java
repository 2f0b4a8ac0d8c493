/*
 * Gives each pay page its PayPresenter from PayModule. PayActivity passes itself to the module,
 * and the two pay-finish pages pass null. SVShopPayFinishActivity gets nothing. build throws
 * unless apiModule, activityComponent and payModule are all set, yet only payModule is read by the
 * inject methods.
 */
package com.baidu.merchant.sv.ui.pay.injection;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.pay.PayActivity;
import com.baidu.merchant.sv.ui.pay.PayPresenter;
import com.baidu.merchant.sv.ui.pay.finish.PayFinishActivity;
import com.baidu.merchant.sv.ui.sv_shop.payfinish.SVShopPayFinishActivity;

import dagger.internal.Preconditions;

/**
 * Injects the pages' PayPresenter, built by the module.
 */
public final class PayComponent {
    private final ApiModule apiModule;
    private PayModule payModule;

    private PayComponent(Builder builder) {
        this.apiModule = builder.apiModule;
        this.payModule = builder.payModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(PayActivity target) {
        // Passes the activity itself to the module, unlike the finish pages below.
        target.presenter = payModule.createPayPresenter(target);
    }

    public void inject(PayFinishActivity target) {
        // Passes null where PayActivity passes itself; this page's finish view can be attached
        // later through attachView.
        target.payPresenter = payModule.createPayPresenter(null);
    }

    public void inject(com.baidu.merchant.sv.ui.sv_wine.payfinish.PayFinishActivity target) {
        target.presenter = payModule.createPayPresenter(null);
    }

    /** The page takes nothing from this component. */
    public void inject(SVShopPayFinishActivity target) {
        // Only rejects a null target; no field is set.
        Preconditions.checkNotNull(target);
    }

    public static final class Builder {
        private ApiModule apiModule;
        private AppComponent activityComponent;
        private PayModule payModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // Each setter rejects null at once, so build only has to catch a setter that was never
            // called.
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public Builder activityComponent(AppComponent activityComponent) {
            this.activityComponent = Preconditions.checkNotNull(activityComponent);
            return this;
        }

        public Builder payModule(PayModule payModule) {
            this.payModule = Preconditions.checkNotNull(payModule);
            return this;
        }

        public PayComponent build() {
            // For example, a builder given only apiModule and payModule throws here because
            // activityComponent is still null.
            if (apiModule == null || activityComponent == null || payModule == null) {
                throw new IllegalStateException("modules must be set");
            }
            return new PayComponent(this);
        }
    }
}
