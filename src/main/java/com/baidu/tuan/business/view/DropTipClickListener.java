/*
 * Dismisses the drop tip when it is tapped.
 */
package com.baidu.tuan.business.view;

import android.view.View;

/**
 * 下拉提示点击监听
 *
 */
class DropTipClickListener implements View.OnClickListener {

    final DropTipView dropTipView;


    DropTipClickListener(DropTipView dropTipView) {
        this.dropTipView = dropTipView;
    }

    @Override
    public void onClick(View view) {
        // A tap passes 300L to animateOut, while DropTipHideRunnable passes 0L.
        dropTipView.animateOut(300L);
    }
}
