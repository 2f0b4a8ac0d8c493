/*
 * Gives the order pages their presenters from one OrderModule. The builder takes three parts and
 * refuses to build unless all are set. Each inject method then asks the module for a presenter and
 * stores it in a field of the target. The detail page is the only target passed to the module as
 * itself; the other targets pass null.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.injection;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderItemFragment;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_wine.order.confirm.OrderConfirmActivity;
import com.baidu.merchant.sv.ui.sv_wine.order.detail.OrderDetailActivity;
import com.baidu.merchant.sv.ui.sv_wine.order.detail.OrderLogisticInfoActivity;
import com.baidu.merchant.sv.ui.sv_wine.order.detail.OrderMoneyTrackActivity;

import dagger.internal.Preconditions;

/**
 * Injects the pages' OrderPresenter, built by the module.
 */
public final class OrderComponent {
    private final ApiModule apiModule;
    private OrderModule orderModule;

    private OrderComponent(Builder builder) {
        this.apiModule = builder.apiModule;
        this.orderModule = builder.orderModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(OrderDetailActivity target) {
        // The detail page is handed to the module as the presenter's page.
        target.orderPresenter = orderModule.providePresenter(target);
    }

    public void inject(OrderMoneyTrackActivity target) {
        // null here means the module gets no page for this target, as with the logistics page,
        // list fragment and confirm page below.
        target.presenter = orderModule.providePresenter(null);
    }

    public void inject(OrderLogisticInfoActivity target) {
        target.presenter = orderModule.providePresenter(null);
    }

    public void inject(OrderItemFragment target) {
        target.presenter = orderModule.providePresenter(null);
    }

    public void inject(OrderConfirmActivity target) {
        target.orderPresenter = orderModule.providePresenter(null);
    }

    public static final class Builder {
        private ApiModule apiModule;
        private AppComponent activityComponent;
        private OrderModule orderModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // checkNotNull throws NullPointerException at once, so a null argument fails at this
            // setter rather than in build.
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public Builder activityComponent(AppComponent activityComponent) {
            // The same null check as the other setters.
            this.activityComponent = Preconditions.checkNotNull(activityComponent);
            return this;
        }

        public Builder orderModule(OrderModule orderModule) {
            this.orderModule = Preconditions.checkNotNull(orderModule);
            return this;
        }

        public OrderComponent build() {
            // A setter that was never called leaves its field null, and build rejects that with
            // IllegalStateException, so all three setters must run before build.
            if (apiModule == null || activityComponent == null || orderModule == null) {
                throw new IllegalStateException("modules must be set");
            }
            return new OrderComponent(this);
        }
    }
}
