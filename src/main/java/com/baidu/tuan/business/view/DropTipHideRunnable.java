/*
 * Runnable that animates the drop tip out; it passes 0L to animateOut, where a tap passes 300L.
 */
package com.baidu.tuan.business.view;

class DropTipHideRunnable implements Runnable {

    final DropTipView dropTipView;

    DropTipHideRunnable(DropTipView dropTipView) {
        this.dropTipView = dropTipView;
    }

    @Override
    public void run() {
        dropTipView.animateOut(0L);
    }
}
