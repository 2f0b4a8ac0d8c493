/*
 * Reacts to the header's keyboard click. When the keyboard is shown, it animates the header from
 * its current height back to the manager's headerOriginHeight over 400 ms. In both cases it then
 * posts message 1, carrying isShown, to the manager's keyboard handler when one is set.
 */
package com.baidu.tuan.business.newhome;

import com.baidu.tuan.business.newhome.animation.AnimationHelper;
import com.baidu.tuan.business.view.HomeTopView;

/**
 * 滚动键盘点击监听
 */
class ScrollStateListener implements HomeTopView.KeyboardClickListener {
    final HomeScrollManager manager;

    ScrollStateListener(HomeScrollManager manager) {
        this.manager = manager;
    }

    @Override
    public void onKeyboardClick(boolean isShown) {
        if (isShown) {
            AnimationHelper.animateHeight(manager.headerView, manager.headerView.getHeight(), manager.headerOriginHeight,
                    400L, new HeaderAnimationListener(this));
        }

        if (manager.keyboardHandler != null) {
            manager.keyboardHandler.obtainMessage(1, isShown).sendToTarget();
        }
    }
}
