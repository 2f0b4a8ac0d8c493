/*
 * Builds the search page's presenter and list adapter and writes both into the activity. inject
 * creates the goods service from ApiModule's HTTP client and Retrofit, and SearchModule builds the
 * presenter from it. The adapter takes the module's context. The Builder requires all three
 * modules before build().
 */
package com.baidu.merchant.sv.ui.sv.search.injection;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv.search.SearchActivity;
import com.baidu.merchant.sv.ui.sv.search.SearchListAdapter;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo;

import dagger.internal.Preconditions;

/**
 * Injects the search page's presenter, built by the module over the goods service of ApiModule,
 * and its list adapter.
 */
public final class SearchComponent {
    private final ApiModule apiModule;
    private final SearchModule searchModule;

    private SearchComponent(Builder builder) {
        this.apiModule = builder.apiModule;
        this.searchModule = builder.searchModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(SearchActivity target) {
        // The service is built again on each inject call.
        GoodsInfo service = apiModule.provideRetrofit(apiModule.provideHttpClient()).create(GoodsInfo.class);
        target.presenter = searchModule.provideSearchPresenter(service);
        target.adapter = new SearchListAdapter(searchModule.getContext());
    }

    public static final class Builder {
        private ApiModule apiModule;
        private AppComponent activityComponent;
        private SearchModule searchModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // checkNotNull throws NullPointerException on null, so a null module is never stored.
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
            // A module that was never set fails here with IllegalStateException, before inject
            // could use it.
            if (apiModule == null || activityComponent == null || searchModule == null) {
                throw new IllegalStateException("modules must be set");
            }
            return new SearchComponent(this);
        }
    }
}
