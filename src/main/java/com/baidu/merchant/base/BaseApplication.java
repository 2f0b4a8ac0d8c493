/*
 * Application base class that adds nothing to MultiDexApplication's startup.
 */
package com.baidu.merchant.base;

import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
