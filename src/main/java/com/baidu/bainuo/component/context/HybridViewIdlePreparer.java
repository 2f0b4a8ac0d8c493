/*
 * Runnable whose run asks the preloader to build an idle hybrid view from the application context,
 * so one is ready for the next preload.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.DcpsAPI;

/**
 * deal with prepare idle view for next preload
 *
 */
class HybridViewIdlePreparer implements Runnable {
    final HybridView hybridView;

    HybridViewIdlePreparer(HybridView hybridView) {
        this.hybridView = hybridView;
    }

    @Override
    public void run() {
        HybridViewPreloader.prepareIdleView(DcpsAPI.getApplication());
    }
}
