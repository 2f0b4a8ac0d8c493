/*
 * Hand-written injector for the wine shop city list. The builder demands three modules, and inject
 * asks CityListModule for a presenter whose view callbacks go to a new CityDataListener bound to
 * the activity.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;

import dagger.internal.Preconditions;

/**
 * Injects the city presenter into the wine shop's city list.
 */
public final class CityComponent {
    private final CityListModule cityListModule;

    private CityComponent(Builder builder) {
        this.cityListModule = builder.cityListModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(CityListActivity activity) {
        // Each inject builds a new listener and presenter, so injecting twice replaces the
        // activity's presenter instead of sharing it.
        activity.presenter = cityListModule.providePresenter(new CityDataListener(activity));
    }

    public static final class Builder {
        private ApiModule apiModule;
        private CityListModule cityListModule;
        private AppComponent activityComponent;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public Builder cityListModule(CityListModule cityListModule) {
            this.cityListModule = Preconditions.checkNotNull(cityListModule);
            return this;
        }

        public Builder activityComponent(AppComponent activityComponent) {
            this.activityComponent = Preconditions.checkNotNull(activityComponent);
            return this;
        }

        public CityComponent build() {
            // Every setter must have run first. The setters' checkNotNull already rules out null,
            // so this check only catches a setter that was never called.
            if (cityListModule == null || apiModule == null || activityComponent == null) {
                throw new IllegalStateException("modules must be set");
            }
            return new CityComponent(this);
        }
    }
}
