/*
 * Component interface that injects into SVApp; the address screens use it as their parent.
 */
package com.baidu.merchant.sv.ui.app;

import com.baidu.merchant.sv.SVApp;

public interface AppComponent {
    void inject(SVApp app);
}
