/*
 * Completion callback for Component.updateStoken2Cookie, created by HybridViewConfigListener. When
 * exec runs, it reports the stored config key to HybridView.onServiceChanged, after the cookie
 * update.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.Component;

class HybridViewConfigStokenCallback implements Component.UpdateStokenCallback {

    final HybridViewConfigListener parent;
    final String key;

    HybridViewConfigStokenCallback(final HybridViewConfigListener parent, final String key) {
        this.parent = parent;
        this.key = key;
    }

    @Override
    public void exec() {
        parent.hybridView.onServiceChanged(key);
    }
}
