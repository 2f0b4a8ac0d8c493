/*
 * A hand-built injector that gives the main wine page, the goods list fragment and the goods
 * detail page each a GoodsPresenter. Every inject call builds a Retrofit service for the goods
 * interface from the ApiModule, passes it to the GoodsModule's providePresenter, and stores the
 * result in the target's field. The Builder must be given all of its modules before build().
 */
package com.baidu.merchant.sv.ui.sv_wine.goods.injection;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.SVWineMainActivity;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsItemFragment;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsPresenter;
import com.baidu.merchant.sv.ui.sv_wine.goods.detail.GoodsDetailActivity;

import dagger.internal.Preconditions;

/**
 * Injects the pages' GoodsPresenter, built by the module over a service of ApiModule.
 */
public final class GoodsComponent {
    private final ApiModule apiModule;
    private GoodsModule goodsModule;

    private GoodsComponent(Builder builder) {
        this.apiModule = builder.apiModule;
        this.goodsModule = builder.goodsModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Calls provideHttpClient and provideRetrofit again on each use, then Retrofit's create makes
     * the interface's implementation; whether the client is shared depends on ApiModule.
     */
    private <S> S service(Class<S> type) {
        return apiModule.provideRetrofit(apiModule.provideHttpClient()).create(type);
    }

    public void inject(SVWineMainActivity target) {
        target.goodsPresenter = goodsModule.providePresenter(service(com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo.class));
    }

    public void inject(GoodsItemFragment target) {
        target.presenter = goodsModule.providePresenter(service(com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo.class));
    }

    public void inject(GoodsDetailActivity target) {
        target.presenter = goodsModule.providePresenter(service(com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo.class));
    }

    public static final class Builder {
        private ApiModule apiModule;
        private AppComponent activityComponent;
        private GoodsModule goodsModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // Dagger's checkNotNull throws NullPointerException at once, so a null module fails
            // here rather than in build().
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
            // All three must have been set, or build() throws IllegalStateException.
            if (apiModule == null || activityComponent == null || goodsModule == null) {
                throw new IllegalStateException("modules must be set");
            }
            return new GoodsComponent(this);
        }
    }
}
