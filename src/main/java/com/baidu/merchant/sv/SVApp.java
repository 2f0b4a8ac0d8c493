/*
 * Application class that builds the Dagger AppComponent once in onCreate, from an AppModule bound
 * to this application, and lets it inject into the app. Screens reach the component through
 * SVApp.get(context).getAppComponent().
 */
package com.baidu.merchant.sv;

import android.content.Context;

import com.baidu.merchant.sv.base.BaseApplication;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.app.DaggerAppComponent;
import com.baidu.merchant.sv.ui.app.AppModule;

/**
 * The application of the short-video shop screens: it builds their Dagger app component.
 */
public class SVApp extends BaseApplication {

    private AppComponent appComponent;

    /**
     * The cast throws ClassCastException unless the running application object is an SVApp.
     */
    public static SVApp get(Context context) {
        return (SVApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built after super.onCreate, so the base application is set up before the component's
        // modules use it.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        appComponent.inject(this);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
