/*
 * Implements HybridView.InterruptUrl by calling setShowWarnShLineConfig on the owning HybridView
 * each time callback fires.
 */
package com.baidu.bainuo.component.context;

class HybridViewInterruptCallback implements HybridView.InterruptUrl {
    final HybridView hybridView;

    HybridViewInterruptCallback(final HybridView hybridView) {
        this.hybridView = hybridView;
    }

    @Override
    public void callback() {
        this.hybridView.setShowWarnShLineConfig();
    }
}
