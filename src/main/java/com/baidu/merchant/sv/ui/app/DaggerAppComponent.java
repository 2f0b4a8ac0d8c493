/*
 * Builds the app component. Its inject hands SVApp to a no-op members injector, so nothing on
 * SVApp is set.
 */
package com.baidu.merchant.sv.ui.app;

import com.baidu.merchant.sv.SVApp;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
    private DaggerAppComponent(AppComponentBuilder builder) {
        // The builder carries no state, so this assert is the only use of it.
        assert builder != null;
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    @Override
    public void inject(SVApp svApp) {
        // A no-op injector: this component sets no members of SVApp.
        MembersInjectors.<SVApp>noOp().injectMembers(svApp);
    }

    public static final class AppComponentBuilder {
        private AppComponentBuilder() {
        }

        @Deprecated
        public AppComponentBuilder appModule(AppModule appModule) {
            // The module is only checked for null and then dropped; build does not see it.
            Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            return new DaggerAppComponent(this);
        }
    }
}
