/*
 * Hand-written injector for the web shop order pages: a builder collects the modules, and each
 * inject call builds a fresh OrderPresenter and stores it in the target's field. The presenter is
 * made by building an HTTP client and a Retrofit instance from ApiModule, creating the OrderArgs
 * service from them, and passing that service to OrderModule. Call all three builder setters
 * before build.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.injection;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderArgs;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_shop.order.SVShopOrderItemFragment;
import com.baidu.merchant.sv.ui.sv_shop.order.confirm.SVShopOrderChooseBranchActivity;
import com.baidu.merchant.sv.ui.sv_shop.order.confirm.SVShopOrderConfirmActivity;
import com.baidu.merchant.sv.ui.sv_shop.order.detail.SVShopOrderDetailActivity;

import dagger.internal.Preconditions;

/**
 * Injects the web shop pages' OrderPresenter, built by the module over the shop order service of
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

    private OrderPresenter presenter() {
        // Runs on every inject call, so each page gets its own client, Retrofit instance, service
        // and presenter. Nothing is shared between pages.
        OrderArgs service = apiModule.provideRetrofit(apiModule.provideHttpClient()).create(OrderArgs.class);
        return orderModule.createOrderPresenter(service);
    }

    public void inject(SVShopOrderItemFragment target) {
        target.presenter = presenter();
    }

    public void inject(SVShopOrderConfirmActivity target) {
        target.presenter = presenter();
    }

    public void inject(SVShopOrderChooseBranchActivity target) {
        target.presenter = presenter();
    }

    public void inject(SVShopOrderDetailActivity target) {
        // The detail page receives the presenter through its orderListener field, not a presenter
        // field.
        target.orderListener = presenter();
    }

    public static final class Builder {
        private ApiModule apiModule;
        private AppComponent activityComponent;
        private OrderModule orderModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // Dagger's checkNotNull throws NullPointerException on a null argument, so a setter
            // never stores null.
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
            // All three modules must have been set. A missing one fails here with
            // IllegalStateException instead of later, at injection.
            if (apiModule == null || activityComponent == null || orderModule == null) {
                throw new IllegalStateException("modules must be set");
            }
            return new OrderComponent(this);
        }
    }
}
