/*
 * Stores the SVApp from its constructor in a private field with no accessor.
 */
package com.baidu.merchant.sv.ui.app;

import com.baidu.merchant.sv.SVApp;

public class AppModule {
    private SVApp app;

    public AppModule(SVApp app) {
        this.app = app;
    }
}
