/*
 * Builds the order confirm page's presenter and writes it into the activity's presenter field.
 * inject creates the order service from ApiModule's HTTP client and Retrofit, and OrderModule
 * builds the presenter from that service. The Builder requires all three modules to be set before
 * build().
 */
package com.baidu.merchant.sv.ui.sv.order.injection;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.remote.api.service.OrderService;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv.order.confirm.OrderConfirmActivity;

import dagger.internal.Preconditions;

/**
 * Injects the order confirm page's presenter, built by the module over the order service of
 * ApiModule.
 */
public final class OrderComponent {
    private final ApiModule apiModule;
    private final OrderModule orderModule;

    private OrderComponent(Builder builder) {
        this.apiModule = builder.apiModule;
        this.orderModule = builder.orderModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(OrderConfirmActivity target) {
        // The service is built again on each inject call, from a client and Retrofit requested
        // anew.
        OrderService service = apiModule.provideRetrofit(apiModule.provideHttpClient()).create(OrderService.class);
        target.presenter = orderModule.provideOrderPresenter(service);
    }

    public static final class Builder {
        private ApiModule apiModule;
        private AppComponent activityComponent;
        private OrderModule orderModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // checkNotNull refuses null with a NullPointerException, so a module that has been set
            // is never null.
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public Builder activityComponent(AppComponent activityComponent) {
            this.activityComponent = Preconditions.checkNotNull(activityComponent);
            return this;
        }

        public Builder orderModule(OrderModule orderModule) {
            this.orderModule = Preconditions.checkNotNull(orderModule);
            return this;
        }

        public OrderComponent build() {
            // A module that was never set fails here with IllegalStateException, before inject
            // could use it.
            if (apiModule == null || activityComponent == null || orderModule == null) {
                throw new IllegalStateException("modules must be set");
            }
            return new OrderComponent(this);
        }
    }
}
