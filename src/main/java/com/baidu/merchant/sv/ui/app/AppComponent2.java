package com.baidu.merchant.sv.ui.app;

import com.baidu.merchant.sv.SVApp;

public final class AppComponent2 implements AppComponent {
    private AppComponent2(AppComponentBuilder builder) {
        assert builder != null;
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    @Override
    public void inject(SVApp svApp) {
        b.a.b_2.a().a(svApp);
    }

    public static final class AppComponentBuilder {
        private AppComponentBuilder() {
        }

        @Deprecated
        public AppComponentBuilder appModule(AppModule appModule) {
            b.a.c_2.a(appModule);
            return this;
        }

        public AppComponent build() {
            return new AppComponent2(this);
        }
    }
}
