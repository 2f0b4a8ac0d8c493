package com.baidu.merchant.sv.base.loading;

import com.baidu.merchant.sv.base.Listener;

/**
 * Base for loading presenters whose listener and reset hooks do nothing unless overridden.
 */
public abstract class LoadCallback {

    public void attachListener(Listener listener) {
        // nothing now;
    }

    public void reset() {
        // nothing now
    }
}
