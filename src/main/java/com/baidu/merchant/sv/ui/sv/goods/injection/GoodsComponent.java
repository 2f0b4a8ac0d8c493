/*
 * Builds GoodsDetailPresenter instances for the three goods screens and writes each into its
 * target's presenter field. Each inject call builds the goods service from ApiModule's HTTP client
 * and Retrofit and passes it to GoodsModule, which returns a new presenter, so no two targets
 * share one. The Builder requires all three modules to be set before build().
 */
package com.baidu.merchant.sv.ui.sv.goods.injection;

import com.baidu.merchant.sv.SVMainActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv.goods.GoodsDetailPresenter;
import com.baidu.merchant.sv.ui.sv.goods.GoodsItemFragment;
import com.baidu.merchant.sv.ui.sv.goods.GoodsListAdapter;
import com.baidu.merchant.sv.ui.sv.goods.detail.GoodsDetailActivity;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo;

import dagger.internal.Preconditions;

/**
 * Injects the shop pages' GoodsDetailPresenter, built by the module over the goods service of
 * ApiModule.
 */
public final class GoodsComponent {
    private final ApiModule apiModule;
    private final GoodsModule goodsModule;

    private GoodsComponent(Builder builder) {
        this.apiModule = builder.apiModule;
        this.goodsModule = builder.goodsModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs once per inject call and asks apiModule for its HTTP client and Retrofit again each
     * time.
     */
    private GoodsDetailPresenter presenter() {
        GoodsInfo service = apiModule.provideRetrofit(apiModule.provideHttpClient()).create(GoodsInfo.class);
        return goodsModule.provideGoodsPresenter(service);
    }

    public void inject(SVMainActivity target) {
        target.presenter = presenter();
    }

    public void inject(GoodsItemFragment target) {
        target.presenter = presenter();
        // The fragment also gets a new list adapter built over the module's context.
        target.adapter = new GoodsListAdapter(goodsModule.getContext());
    }

    public void inject(GoodsDetailActivity target) {
        target.presenter = presenter();
    }

    public static final class Builder {
        private ApiModule apiModule;
        private AppComponent activityComponent;
        private GoodsModule goodsModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // checkNotNull throws NullPointerException on null, so a module that has been set is
            // never null.
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public Builder activityComponent(AppComponent activityComponent) {
            this.activityComponent = Preconditions.checkNotNull(activityComponent);
            return this;
        }

        public Builder goodsModule(GoodsModule goodsModule) {
            this.goodsModule = Preconditions.checkNotNull(goodsModule);
            return this;
        }

        public GoodsComponent build() {
            // A setter that was never called leaves its module null, and build() fails here
            // instead of on a later inject.
            if (apiModule == null || activityComponent == null || goodsModule == null) {
                throw new IllegalStateException("modules must be set");
            }
            return new GoodsComponent(this);
        }
    }
}
