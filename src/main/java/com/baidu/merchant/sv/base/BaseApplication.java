/*
 * Application entry point whose onCreate only defers to the multidex base class.
 */
package com.baidu.merchant.sv.base;

import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
