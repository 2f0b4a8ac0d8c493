/*
 * Builds the search page's presenter. The inject method turns the goods service interface into an
 * implementation through ApiModule's Retrofit and hands it to SearchModule. The builder needs all
 * three parts set before build.
 */
package com.baidu.merchant.sv.ui.sv_wine.search.injection;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.search.SearchActivity;
import com.baidu.merchant.sv.ui.sv_wine.search.SearchPresenter;

import dagger.internal.Preconditions;

/**
 * Injects the pages' SearchPresenter, built by the module over a service of ApiModule.
 */
public final class SearchComponent {
    private final ApiModule apiModule;
    private SearchModule searchModule;

    private SearchComponent(Builder builder) {
        this.apiModule = builder.apiModule;
        this.searchModule = builder.searchModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call asks ApiModule for a client and a Retrofit, and Retrofit.create then makes an
     * implementation of the interface.
     */
    private <S> S service(Class<S> type) {
        return apiModule.provideRetrofit(apiModule.provideHttpClient()).create(type);
    }

    public void inject(SearchActivity target) {
        // The presenter is built from the goods service that the search requests run on.
        target.presenter = searchModule.provideSearch(service(com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo.class));
    }

    public static final class Builder {
        private ApiModule apiModule;
        private AppComponent activityComponent;
        private SearchModule searchModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // checkNotNull rejects null with NullPointerException at the setter.
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public Builder activityComponent(AppComponent activityComponent) {
            this.activityComponent = Preconditions.checkNotNull(activityComponent);
            return this;
        }

        public Builder searchModule(SearchModule searchModule) {
            this.searchModule = Preconditions.checkNotNull(searchModule);
            return this;
        }

        public SearchComponent build() {
            // A setter that was never called leaves its field null, and build then fails with
            // IllegalStateException.
            if (apiModule == null || activityComponent == null || searchModule == null) {
                throw new IllegalStateException("modules must be set");
            }
            return new SearchComponent(this);
        }
    }
}
